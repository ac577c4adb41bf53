/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.FullCanvas), which
 * the phone provides and no registry serves: a Canvas in full-screen mode, so
 * the whole screen is the game's and the soft keys reach keyPressed.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
