/*
 * Plays one song round: a background thread advances the ArrowPad every 110 ms, repaints, then
 * scores the keys collected by keyPressed() since the previous frame. keyFlags is shared between
 * the event thread, which ORs key bits into it, and the loop, which hands it to checkInput() and
 * clears it. showNotify() starts the thread and the sound, and hideNotify() stops both.
 * showResults() ends the round by clearing running and switching to a ScoreForm with the score and
 * hit counts.
 */
package app;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable {
    BackgroundImage background;
    boolean running;
    int keyFlags;
    ArrowPad pad;
    SoundPlayer player;
    Thread loop;

    int width;
    int height;
    int score;
    int streak;
    int state;
    final int frameDelay;
    Tally tally;
    boolean firstFrame;
    /**
     * Counts of exact hits, early hits and misses, in that order.
     */
    int[] hits;
    Font bigFont;
    Font mediumFont;
    Font smallFont;
    public GameCanvas(String trackRef, String backgroundRef, String patternText) {
        this.frameDelay = 0x6e;
        this.running = false;
        this.firstFrame = true;
        this.keyFlags = 0;
        this.score = 0;
        this.streak = 0;
        this.state = 0;
        this.hits = new int[3];
        this.bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.pad = new ArrowPad(patternText);
        this.background = new BackgroundImage(backgroundRef);
        this.tally = new Tally();
        this.player = new SoundPlayer(trackRef);
        this.width = this.getWidth();
        this.height = this.getHeight();
    }
    protected void showNotify() {
        this.running = true;
        this.loop = new Thread(this);
        this.loop.start();
        this.player.play();
    }
    protected void hideNotify() {
        this.running = false;
        this.player.stop();
    }
    public void run() {
        while(true) {
            try {
                while(true) {
                    // A thread returns when running is cleared or when showNotify() has started a
                    // newer loop thread, so an older loop does not keep advancing the pad.
                    if (!this.running || this.loop != Thread.currentThread()) {
                        return;
                    }
                    this.pad.advance();
                    this.repaint();
                    Thread.sleep(this.frameDelay);
                    state = 0;
                    // The result stays in state for paint(), which shows the judgement of the
                    // latest frame.
                    state = pad.checkInput(this.keyFlags);
                    switch (this.state) {
                    case 1:
                        this.hits[0]++;
                        tally.record();
                        streak++;
                        // Exact hits score quadratically in the streak: going from streak 3 to 4
                        // adds 4*4*10 = 160.
                        this.score += streak * streak * 10;
                        break;
                    case 2:
                        this.hits[1]++;
                        tally.record();
                        streak++;
                        // Early hits score linearly in the streak: at streak 4 this adds 40.
                        this.score += 10 * streak;
                        break;
                    case -1: {
                        this.hits[2]++;
                        if (!this.tally.isFull()) { this.showResults(); }
                        // A miss resets the streak, so the next hit counts from 1.
                        this.streak = 0;
                        break;
                    }
                    default:
                    }
                    if (this.player.isPlaying()) {
                        this.showResults();
                    }
                    // Cleared after judging so that keys only count for the frame in which they
                    // were pressed.
                    this.keyFlags = 0;
                }
            } catch (InterruptedException e) {
            }
        }
    }
    protected void keyPressed(int keyCode) {
        // key code -7 (soft key) shows the results
        if (keyCode == -7) {
            this.showResults();
        }
        // Each direction sets the bit ArrowPad uses for that column, so two keys pressed within
        // one frame yield a combined mask.
        int action = this.getGameAction(keyCode);
        switch(action) {
            case UP: {
                this.keyFlags |= 2; return;
            }
            case DOWN: {
                this.keyFlags |= 4; return;
            }
            case LEFT: {
                this.keyFlags |= 8; return;
            }
            case RIGHT: {
                this.keyFlags |= 1; return;
            }
            default: {
                return;
            }
        }
    }
    protected void paint(Graphics g) {
        try {
        // The first frame paints the whole screen; later frames redraw only the pad strip and the
        // score corner under narrow clips.
        if (this.firstFrame) {
            this.background.drawCentered(g);
            this.pad.updateOffset(g);
            this.pad.drawRows(g);
            this.tally.drawTally(g);
            g.setFont(this.smallFont);
            g.setColor(16777215);
            g.drawString(xorDecode("t\006lW}"), 3, this.height - 3, 68);
            g.setColor(16776960);
            g.drawString(this.score + "", this.width - 3, this.height - 3, 72);
            this.firstFrame = false;
            return;
        }
        	tally.drawTally(g, this.background);
        	// Clips to the 80-pixel pad column from y 25, leaving 12 pixels at the bottom for the
        	// score line.
        	g.setClip((this.width - 80) / 2, 25, 80, this.height - 37);
            this.background.draw(g);
            this.pad.drawRows(g);
            g.setColor(16777045);
            g.setFont(this.bigFont);
        // Shows the judgement set in run(); state 0 draws nothing.
        switch (this.state) {
            case 1:
            	g.drawString(xorDecode("w\000qC}D\021"), this.width / 2, 65, 65);
            	break;
            case 2:
            	g.drawString(xorDecode("`\012lA"), this.width / 2, 65, 65);
            	break;
            case -1:
            	g.drawString(xorDecode("j\014pV"), this.width / 2, 65, 65);
            	break;
        }
        	g.setColor(15658734);
        	g.setFont(this.mediumFont);
        	if (this.streak > 3) {
        		g.drawString(this.streak + xorDecode("\007\006lHzH"), this.width / 2 + 15, 85,
        				65);
        	}
            g.setColor(16776960);
            g.setFont(this.smallFont);
            // A 50 by 12 clip in the bottom-right corner repaints only the score, which is
            // anchored bottom-right (72).
            g.setClip(this.width - 50, this.height - 12, 50, 12);
            this.background.draw(g);
            g.drawString(this.score + "", this.width - 3, this.height - 3, 72);
        } catch (Exception e) { /* Swallow all exceptions */ }
    }
    /**
     * Only the first call while running does anything; clearing running also makes the loop thread
     * return on its next check.
     */
    void showResults() {
        if (!this.running) {
            return;
        }
        this.running = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(new ScoreForm(this.score, this.hits));
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5.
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
					c ^= 0x27;
					break;
				case 1:
					c ^= 0x65;
					break;
				case 2:
					c ^= 0x03;
					break;
				case 3:
					c ^= 0x25;
					break;
				default:
					c ^= 0x18;
					break;
			}
			chars[i] = c;
			i++;
		} while (i < len);
    	return new String(chars);
    }
}
