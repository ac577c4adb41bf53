/*
 * Loads one image and draws it top-centred; drawCentered() fixes the position from the clip width,
 * and draw() reuses that position.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackgroundImage
{
	Image image = null;
	int centerX;
	int y;
	public BackgroundImage(String inFileName) {
		try {
			image = Image.createImage(inFileName);
		} catch (Exception e) { /* Swallow all exceptions */ }
	}
	void drawCentered(Graphics g) {
		centerX = g.getClipWidth() / 2;
		y = 0;
		// Anchor 17 is HCENTER|TOP, so centerX is the image's horizontal middle.
		g.drawImage(image, centerX, y, 17);
	}
	void draw(Graphics g) {
        g.drawImage(image, centerX, y, 17);
	}
}
