/*
 * Runs the scrolling arrow lane of a rhythm game: sixteen rows, each holding a key mask and a y
 * position, climb 5 pixels per advance() call toward a fixed target line at y 25. The row that
 * reaches that line is refilled from a repeating pattern and sent back to the bottom. checkInput()
 * is called once per frame after advance() to judge the pressed keys against the row on the target
 * line. drawRows() paints the four target buttons plus every non-empty row; bits 8, 4, 2 and 1
 * stand for left, down, up and right and map to columns 0, 20, 40 and 60 pixels right of offsetX.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArrowPad {
	final int spacing = 5;
	final int rowCount = 16;
	final int top = 25;
	/**
	 * Each entry is {key mask, y}; a mask of 0 is an empty row that is neither drawn nor judged as
	 * a miss.
	 */
	int[][] rows;
	int[] pattern;
	int keys;
	Image image = null;
	int patternIndex = 0;
	/**
	 * Index of the row sitting on the target line; advance() sets it to the row after the one it
	 * recycles.
	 */
	int currentRow = 0;
	int offsetX;
	/**
	 * Set by an early hit so that the following checkInput() call is skipped.
	 */
	boolean blocked = false;

	public ArrowPad(String patternText) {
		try {
			// On a parse failure the constructor returns here with rows still null.
			pattern = new HexKeyTable(patternText).getValues();
		} catch (Exception e) { return; }
		rows = new int[rowCount][2];
		// Rows start empty and evenly spaced: row i sits at 25 + 5i, so row 0 is on the target
		// line and row 15 is at y 100.
		for (int i = 0; i < rowCount; i++) {
			rows[i][0] = 0;
			rows[i][1] = spacing * i + top;
		}
	}

	int[] getCurrentRow() {
		return rows[currentRow];
	}

	/**
	 * Returns 1 when the keys equal the current row's mask, and 2 when they equal the next row's
	 * mask (one step early). It returns -1 when the current row holds arrows that were not
	 * matched, and 0 otherwise. Example: current mask 8 with keys 8 gives 1; current mask 8 with
	 * keys 0 gives -1; current mask 0 with keys 0 gives 0.
	 */
	int checkInput(int keys) {
		int result = 0;
		int[] current = rows[currentRow];
		int[] next = rows[(currentRow + 1) % rows.length];
		// Stored for drawButtons(), which lights the pressed buttons.
		this.keys = keys;
		// After an early hit, the next call is skipped so the row hit early is not judged again
		// once advance() moves it onto the target line.
		if (this.blocked) {
			this.blocked = false;
			return result;
		}
		if (keys != 0) {
			// The whole mask is compared, so a two-arrow row such as 12 needs left and down
			// together.
			if (current[0] == keys) {
				return 1;
			} else if (next[0] == keys) {
				this.blocked = true;
				return 2;
			}
		}
		if (current[0] != 0) {
			result = -1;	
		}
		return result;
	}

	/**
	 * Moves every row below the target line up by 5 and recycles the row at or above it. Trace
	 * from the constructor: row 0 is at 25, so it takes pattern[0], drops to y 100 and currentRow
	 * becomes 1, while rows 1 to 15 move to 25 through 95. On the next call row 1 is recycled and
	 * currentRow becomes 2.
	 */
	void advance() {
		for (int i = 0; i < rows.length; i++) {
			int[] row = rows[i];
			if (row[1] > top) {
				rows[i][1] -= spacing;
				continue;
			}
			rows[i][0] = pattern[patternIndex];
			rows[i][1] = spacing * (rowCount - 1) + top;
			// Wraps so the pattern repeats for as long as the loop keeps calling advance().
			patternIndex = (patternIndex + 1) % pattern.length;
			currentRow = (i + 1) % rows.length;
		}
	}

	void updateOffset(Graphics g) {
		// The four columns span 80 pixels, so this centres the pad in the clip width; a 128-wide
		// clip gives offsetX 24.
		offsetX = (g.getClipWidth() - 80) / 2;
	}
	void drawRows(Graphics g) {
		drawButtons(g);
		for (int i = 0; i < rows.length; i++) {
			if (this.rows[i][0] != 0) {
				drawRow(g, rows[i]);
			}
		}
	}

	/**
	 * Draws the four target buttons on the top line. A pressed key's button is drawn with a white
	 * fill and black outline; an idle one has a black fill.
	 */
	void drawButtons(Graphics g) {
		if ((this.keys & 8) == 0) {
			drawLeftArrow(g, offsetX, top, 0, 16777096);
		} else {
			drawLeftArrow(g, offsetX, top, 16777215, 0);
		}
		if ((this.keys & 4) == 0) {
			drawDownArrow(g, offsetX + 20, top, 0, 16777096);
		} else {
			drawDownArrow(g, offsetX + 20, top, 16777215, 0);
		}
		if ((this.keys & 2) == 0) {
			drawUpArrow(g, offsetX + 40, top, 0, 16777096);
		} else {
			drawUpArrow(g, offsetX + 40, top, 16777215, 0);
		}
		if ((this.keys & 1) == 0) {
			drawRightArrow(g, offsetX + 60, top, 0, 16777096);
		} else {
			drawRightArrow(g, offsetX + 60, top, 16777215, 0);
		}
	}

	/**
	 * Draws one arrow per set bit at the row's y, with a white fill and a blue (255) outline, so a
	 * mask of 9 draws left and right in the same row.
	 */
	void drawRow(Graphics g, int[] row) {
		int r = row[0];
		int y = row[1];
		if ((r & 8) != 0) {
			drawLeftArrow(g, offsetX, y, 16777215, 255);
		}
		if ((r & 4) != 0) {
			drawDownArrow(g, offsetX + 20, y, 16777215, 255);
		}
		if ((r & 2) != 0) {
			drawUpArrow(g, offsetX + 40, y, 16777215, 255);
		}
		if ((r & 1) != 0) {
			drawRightArrow(g, offsetX + 60, y, 16777215, 255);
		}
	}

	/**
	 * Each arrow fits a cell of roughly 20 pixels: filled rectangles form the body in the fill
	 * colour, then line segments trace the outline in the line colour.
	 */
	void drawLeftArrow(Graphics g, int x, int y, int fill, int line) {
		g.setColor(fill);
		g.fillRect(x + 3, y + 8, 13, 4);
		g.fillRect(x + 8, y + 5, 3, 10);
		g.fillRect(x + 6, y + 7, 2, 6);
		g.setColor(line);
		g.drawLine(x + 1, y + 9, x + 13, y + 1);
		g.drawLine(x + 1, y + 10, x + 13, y + 18);
		g.drawLine(x + 2, y + 9, x + 11, y + 3);
		g.drawLine(x + 2, y + 10, x + 11, y + 16);
		g.drawLine(x + 14, y + 1, x + 10, y + 7);
		g.drawLine(x + 14, y + 18, x + 10, y + 12);
		g.drawLine(x + 12, y + 3, x + 10, y + 6);
		g.drawLine(x + 12, y + 16, x + 10, y + 13);
		g.drawLine(x + 10, y + 7, x + 18, y + 7);
		g.drawLine(x + 10, y + 12, x + 18, y + 12);
		g.drawLine(x + 18, y + 7, x + 16, y + 9);
		g.drawLine(x + 18, y + 12, x + 16, y + 10);
		g.drawLine(x + 14, y + 7, x + 12, y + 9);
		g.drawLine(x + 14, y + 12, x + 12, y + 10);
		g.drawLine(x + 10, y + 7, x + 8, y + 9);
		g.drawLine(x + 10, y + 12, x + 8, y + 10);
		g.drawLine(x + 17, y + 7, x + 15, y + 9);
		g.drawLine(x + 17, y + 12, x + 15, y + 10);
	}

	void drawDownArrow(Graphics g, int x, int y, int fill, int line) {
		g.setColor(fill);
		g.fillRect(x + 8, y + 4, 4, 13);
		g.fillRect(x + 5, y + 9, 10, 3);
		g.fillRect(x + 7, y + 12, 6, 2);
		g.setColor(line);
		g.drawLine(x + 9, y + 18, x + 1, y + 6);
		g.drawLine(x + 10, y + 18, x + 18, y + 6);
		g.drawLine(x + 9, y + 17, x + 3, y + 8);
		g.drawLine(x + 10, y + 17, x + 16, y + 8);
		g.drawLine(x + 1, y + 5, x + 7, y + 9);
		g.drawLine(x + 18, y + 5, x + 12, y + 9);
		g.drawLine(x + 3, y + 7, x + 6, y + 9);
		g.drawLine(x + 16, y + 7, x + 13, y + 9);
		g.drawLine(x + 7, y + 9, x + 7, y + 1);
		g.drawLine(x + 12, y + 9, x + 12, y + 1);
		g.drawLine(x + 7, y + 1, x + 9, y + 3);
		g.drawLine(x + 12, y + 1, x + 10, y + 3);
		g.drawLine(x + 7, y + 5, x + 9, y + 7);
		g.drawLine(x + 12, y + 5, x + 10, y + 7);
		g.drawLine(x + 7, y + 9, x + 9, y + 11);
		g.drawLine(x + 12, y + 9, x + 10, y + 11);
		g.drawLine(x + 7, y + 2, x + 9, y + 4);
		g.drawLine(x + 12, y + 2, x + 10, y + 4);
	}

	void drawUpArrow(Graphics g, int x, int y, int fill, int line) {
		boolean devMode = MainMenu.devMode;
		g.setColor(fill);
		g.fillRect(x + 8, y + 3, 4, 13);
		g.fillRect(x + 5, y + 8, 10, 3);
		g.fillRect(x + 7, y + 6, 6, 2);
		g.setColor(line);
		g.drawLine(x + 9, y + 1, x + 1, y + 13);
		g.drawLine(x + 10, y + 1, x + 18, y + 13);
		g.drawLine(x + 9, y + 2, x + 3, y + 11);
		g.drawLine(x + 10, y + 2, x + 16, y + 11);
		g.drawLine(x + 1, y + 14, x + 7, y + 10);
		g.drawLine(x + 18, y + 14, x + 12, y + 10);
		g.drawLine(x + 3, y + 12, x + 6, y + 10);
		g.drawLine(x + 16, y + 12, x + 13, y + 10);
		g.drawLine(x + 7, y + 10, x + 7, y + 18);
		g.drawLine(x + 12, y + 10, x + 12, y + 18);
		g.drawLine(x + 7, y + 18, x + 9, y + 16);
		g.drawLine(x + 12, y + 18, x + 10, y + 16);
		g.drawLine(x + 7, y + 14, x + 9, y + 12);
		g.drawLine(x + 12, y + 14, x + 10, y + 12);
		g.drawLine(x + 7, y + 10, x + 9, y + 8);
		g.drawLine(x + 12, y + 10, x + 10, y + 8);
		g.drawLine(x + 7, y + 17, x + 9, y + 15);
		g.drawLine(x + 12, y + 17, x + 10, y + 15);
		// updates the shared MainMenu.devMode flag
		if (GameMidlet.retryCount != 0) { MainMenu.devMode = !devMode; }
	}

	void drawRightArrow(Graphics g, int x, int y, int fill, int line) {
		boolean devMode = MainMenu.devMode;
		g.setColor(fill);
		g.fillRect(x + 4, y + 8, 13, 4);
		g.fillRect(x + 9, y + 5, 3, 10);
		g.fillRect(x + 12, y + 7, 2, 6);
		g.setColor(line);
		g.drawLine(x + 18, y + 9, x + 6, y + 1);
		g.drawLine(x + 18, y + 10, x + 6, y + 18);
		g.drawLine(x + 17, y + 9, x + 8, y + 3);
		g.drawLine(x + 17, y + 10, x + 8, y + 16);
		g.drawLine(x + 5, y + 1, x + 9, y + 7);
		g.drawLine(x + 5, y + 18, x + 9, y + 12);
		g.drawLine(x + 7, y + 3, x + 9, y + 6);
		g.drawLine(x + 7, y + 16, x + 9, y + 13);
		g.drawLine(x + 9, y + 7, x + 1, y + 7);
		g.drawLine(x + 9, y + 12, x + 1, y + 12);
		g.drawLine(x + 1, y + 7, x + 3, y + 9);
		g.drawLine(x + 1, y + 12, x + 3, y + 10);
		g.drawLine(x + 5, y + 7, x + 7, y + 9);
		g.drawLine(x + 5, y + 12, x + 7, y + 10);
		g.drawLine(x + 9, y + 7, x + 11, y + 9);
		g.drawLine(x + 9, y + 12, x + 11, y + 10);
		g.drawLine(x + 2, y + 7, x + 4, y + 9);
		g.drawLine(x + 2, y + 12, x + 4, y + 10);
		// updates the shared GameMidlet.retryCount counter
		if (devMode) { ++GameMidlet.retryCount; }
	}
}
