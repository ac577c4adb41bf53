/*
 * Counts up to ten marks and draws each as a yellow 6x10 bar, 8 pixels apart, in an 80-pixel strip
 * centred across the top; the background overload clips to the top 25 rows and repaints them
 * first.
 */
package app;

import javax.microedition.lcdui.Graphics;

public class Tally {
	final int size = 10;
	final int top = 25;
	int marks = 0;

	void record() {
		if (marks < size) {
			marks++;
		}
	}

	boolean isFull() {
		return marks == size;
	}

	void drawTally(Graphics g) {
		int x = (g.getClipWidth() - 80) / 2;
		g.setColor(16776960);
		for (int i = 0; i < marks; i++) {
			g.fillRect(x + 8 * i + 1, 8, 6, 10);
		}
	}

	void drawTally(Graphics g, BackgroundImage background) {
		g.setClip(0, 0, g.getClipWidth(), top);
		background.draw(g);
		drawTally(g);
	}
}
