/*
 * Shows a logo image full-screen, then moves to the main menu either on a key press or through a
 * DelayedTask that the Timer runs after 5 seconds. DelayedTask receives this canvas, and the
 * static accessors return its menu and midlet.
 */
package app;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas {

	private MainMenu menu = null;
	private GameMidlet midlet = null;
	private Timer timer = null;
	private Image logo = null;
		
	public SplashCanvas(GameMidlet midlet) {
		super();
		this.midlet = midlet;
		menu = new MainMenu();
		try {
			// If the logo fails to load, the constructor returns before startTimer(), so only a
			// key press leaves the splash.
			logo = Image.createImage(GameMidlet.basePath + xorDecode("C\021\003ALXO\037NX"));
		} catch (Exception e) { return; }
		startTimer();
	}
	
	protected void paint(Graphics g) {
		g.drawImage(logo, 0, 0, 0);
	}
	
	protected void keyPressed(int keyCode) {
		// Cancelling drops the pending timed task before the menu is shown directly.
		if (timer != null) { timer.cancel(); }
		timer = null;
		midlet.show(menu);
	}
	
	private void startTimer() {
		DelayedTask t = new DelayedTask(this);
		timer = new Timer();
		timer.schedule(t, 5000L);		
	}
	
	static MainMenu getMenu(SplashCanvas s) {
		return s.menu;
	}
	
	static GameMidlet getMidlet(SplashCanvas s) {
		return s.midlet;
	}

	/**
	 * Uses the same position-keyed XOR scheme as GameCanvas, with its own five keys.
	 */
	private static String xorDecode(String input) {
		final int PAD = 5;
		char[] chars = input.toCharArray();
		int len = chars.length;
		int i = 0;
		// the first character is decoded before the length is checked
		do {
			char c = chars[i];
			switch (i % PAD) {
				case 0:
					c ^= 0x30;
					break;
				case 1:
					c ^= 0x61;
					break;
				case 2:
					c ^= 0x6f;
					break;
				case 3:
					c ^= 0x20;
					break;
				default:
					c ^= 0x3f;
					break;
			}
			chars[i] = c;
			i++;
		} while (i < len);
		return new String(chars);
	}
}
