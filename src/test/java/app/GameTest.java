/*
 * Drives the game end to end through the emulated phone. play walks the menu, song list and level
 * list to the canvas, and the tests then read the canvas's fields by name to time key presses
 * against the moving rows and check hits, score, streak, tally and the results form. nextFrame,
 * hits and gameLoopsOnceStarted poll with short sleeps, so these checks wait on the game thread
 * rather than on one fixed delay. gameLoops counts threads running GameCanvas.run to check when
 * the loop starts and stops.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

    /** The non-blank lines of a data file, as the game ships it. */
    private static String[] lines(String name) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(GameTest.class.getResourceAsStream("/app/" + name), "UTF-8"));
        ArrayList<String> lines = new ArrayList<String>();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().length() > 0) {
                lines.add(line.trim());
            }
        }
        return lines.toArray(new String[0]);
    }

    /**
     * Picks menu item 0, then the song and the level by index, waiting for each screen before
     * selecting on it; the canvas returned is whatever GameCanvas the display shows next.
     */
    private static Canvas play(Displayable menu, int song, int level) throws Exception {
        Phone.select(menu, 0);
        Phone.select(Phone.await("SongList"), song);
        Phone.select(Phone.await("DetailList"), level);
        return (Canvas) Phone.await("GameCanvas");
    }

    /** Waits until the rows have moved, and returns the steps at the buttons and in the row after it. */
    private static int[] nextFrame(Object pad) throws Exception {
        // A change in patternIndex marks a frame boundary; the extra 5 ms sleep after it gives the
        // game thread time to move currentRow and rows before they are read.
        int index = Phone.getInt(pad, "patternIndex");
        while (Phone.getInt(pad, "patternIndex") == index) {
            Thread.sleep(1);
        }
        Thread.sleep(5);
        int[][] rows = (int[][]) Phone.get(pad, "rows");
        int current = Phone.getInt(pad, "currentRow");
        // The modulo wraps to row 0 when the current row is the last one, so with 5 rows and
        // current 4 the row after it is row 0.
        return new int[] { rows[current][0], rows[(current + 1) % rows.length][0] };
    }

    private static int keyFor(Canvas game, int step) {
        // Step values map to directions: 8 is left, 4 down, 2 up, and any other value, such as 1,
        // is right.
        return game.getKeyCode(step == 8 ? Canvas.LEFT : step == 4 ? Canvas.DOWN : step == 2 ? Canvas.UP : Canvas.RIGHT);
    }

    private static int[] hits(Object game, int kind, int count) throws Exception {
        // Polls up to 300 times at 10 ms, about three seconds, for that kind's count to reach
        // count, then returns the array either way so the caller's assert reports any shortfall.
        for (int i = 0; i < 300 && ((int[]) Phone.get(game, "hits"))[kind] < count; i++) {
            Thread.sleep(10);
        }
        return (int[]) Phone.get(game, "hits");
    }

    /** A Perfect (kind 0) or Good (1) counted, with the score, and the streak and tally marks that it makes. */
    private static void assertHit(Object game, int kind, int score, int streak) throws Exception {
        assertEquals(1, hits(game, kind, 1)[kind]);
        assertEquals(score, Phone.getInt(game, "score"));
        assertEquals(streak, Phone.getInt(game, "streak"));
        // The tally's marks are expected to equal the streak.
        assertEquals(streak, Phone.getInt(Phone.get(game, "tally"), "marks"));
    }

    /** The numbers that the results form shows: perfect, good and miss counts, then the score. */
    private static String results() throws Exception {
        Displayable results = Phone.await("ScoreForm");
        // Every run of digits in the form's text is collected in order, so the form must show no
        // other numbers for the four-value comparisons to hold.
        Matcher m = Pattern.compile("\\d+").matcher(Phone.get(results, "text").toString());
        StringBuffer numbers = new StringBuffer();
        while (m.find()) {
            numbers.append(m.group()).append(' ');
        }
        return numbers.toString().trim();
    }

    private static int gameLoops() {
        int loops = 0;
        // A thread counts once for each GameCanvas.run frame on its stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("app.GameCanvas") && frame.getMethodName().equals("run")) {
                    loops++;
                }
            }
        }
        return loops;
    }

    /** The game loops running, once one has started or half a second has passed. */
    private static int gameLoopsOnceStarted() throws InterruptedException {
        // Up to 50 polls of 10 ms give a new loop about half a second to appear.
        for (int i = 0; i < 50 && gameLoops() == 0; i++) {
            Thread.sleep(10);
        }
        return gameLoops();
    }

    @Test
    public void playListsTheSongsAndASongItsLevels() throws Exception {
        Displayable menu = Phone.menu();
        Phone.select(menu, 0);
        List songs = (List) Phone.await("SongList");
        String[] lines = lines("songs.txt");
        // The list must hold one entry per non-blank line of songs.txt, and entry i must be the
        // text between that line's first colon and its first equals sign, trimmed.
        assertEquals(lines.length, songs.size());
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i].substring(lines[i].indexOf(':') + 1, lines[i].indexOf('=')).trim(), songs.getString(i));
        }
        Phone.select(songs, 1);
        List levels = (List) Phone.await("DetailList");
        // Song 1 offers exactly three levels, and BACK from its level list must return the same
        // SongList instance, not a new one.
        assertEquals(3, levels.size());
        Phone.command(levels, Command.BACK);
        assertSame(songs, Phone.await("SongList"));
    }

    @Test
    public void eachLevelStartsTheGameWithItsPatternAndTheSoftKeyEndsIt() throws Exception {
        Displayable menu = Phone.menu();
        String[] song = lines("song2.txt");
        for (int level = 0; level < 3; level++) {
            Canvas game = play(menu, 1, level);
            // Level n's pattern is the text after the colon on non-blank line n+2 of song2.txt,
            // which the test pairs with song index 1; the pad's pattern must equal that text
            // parsed by HexKeyTable.
            String line = song[level + 2];
            assertArrayEquals(new HexKeyTable(line.substring(line.indexOf(':') + 1).trim()).getValues(),
                    (int[]) Phone.get(Phone.get(game, "pad"), "pattern"));
            assertNotNull(Phone.get(Phone.get(game, "background"), "image"));
            // Key code -7 is the soft key; ending before any step is played must give zero
            // perfects, goods and misses and a zero score.
            Phone.key(-7);
            assertEquals("0 0 0 0", results());
            Phone.command(Phone.current(), Command.BACK);
            assertSame(menu, Phone.await("MainMenu"));
        }
    }

    @Test
    public void keysScorePerfectThenGoodAndAWrongKeyMissesAndEndsTheGame() throws Exception {
        Displayable menu = Phone.menu();
        Canvas game = play(menu, 0, 0);
        Object pad = Phone.get(game, "pad");
        int[] steps = nextFrame(pad);
        // Frames pass until a step sits at the buttons; pressing its key must then count one
        // Perfect, a score of 10 and a streak of 1.
        while (steps[0] == 0) {
            steps = nextFrame(pad);
        }
        Phone.key(keyFor(game, steps[0]));
        assertHit(game, 0, 10, 1);

        // Waits for an empty button row with a step in the row after it and presses that step's
        // key early, which must count as Good and bring the score to 30 with a streak of 2.
        while (steps[0] != 0 || steps[1] == 0) {
            steps = nextFrame(pad);
        }
        Phone.key(keyFor(game, steps[1]));
        assertHit(game, 1, 30, 2);

        // One frame is skipped so the Good step has passed the buttons before the next step is
        // looked for.
        nextFrame(pad);
        do {
            steps = nextFrame(pad);
        } while (steps[0] == 0);
        // The key is left, or down when the step is left, so it differs from any single-direction
        // step; that miss must end the game with 1 1 1 30.
        Phone.key(keyFor(game, steps[0] == 8 ? 4 : 8));
        assertEquals("1 1 1 30", results());
        Phone.command(Phone.current(), Command.BACK);
        assertSame(menu, Phone.await("MainMenu"));
    }

    @Test
    public void aMissEndsTheGameOnlyWhileTheTallyIsShortAndTheTunesEndShowsResults() throws Exception {
        Displayable menu = Phone.menu();
        // With no key pressed, a step of song 0 level 1 is missed while the tally is short of ten
        // marks, and the results show one miss and nothing else.
        play(menu, 0, 1);
        assertEquals("0 0 1 0", results());
        Phone.command(Phone.current(), Command.BACK);

        Canvas game = play(Phone.await("MainMenu"), 0, 1);
        // Setting the tally's marks to 10 by reflection makes it full, so the next miss is counted
        // but the canvas stays current and the streak drops to 0.
        Field marks = Phone.get(game, "tally").getClass().getDeclaredField("marks");
        marks.setAccessible(true);
        marks.setInt(Phone.get(game, "tally"), 10);
        assertEquals(1, hits(game, 2, 1)[2]);
        assertSame(game, Phone.current());
        assertEquals(0, Phone.getInt(game, "streak"));

        // Stopping the player's sound ends the tune, and the results then show the one miss
        // counted before.
        Object sound = Phone.get(Phone.get(game, "player"), "sound");
        sound.getClass().getMethod("stop").invoke(sound);
        assertEquals("0 0 1 0", results());
    }

    @Test
    public void theGameLoopEndsWhenHiddenAndOneRunsWhenShownAgain() throws Exception {
        Displayable menu = Phone.menu();
        Canvas game = play(menu, 0, 2);
        // Exactly one game loop must run while the canvas is shown, none within about half a
        // second after the menu replaces it, and exactly one again when the canvas returns.
        assertEquals(1, gameLoopsOnceStarted());
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(menu);
        Phone.await("MainMenu");
        for (int i = 0; i < 50 && gameLoops() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, gameLoops());
        display.setCurrent(game);
        Phone.await("GameCanvas");
        assertEquals(1, gameLoopsOnceStarted());

        // Hiding and reshowing without waiting must still leave the canvas current after 300 ms
        // with a single loop, not an old one beside a new one.
        display.setCurrent(menu);
        Phone.await("MainMenu");
        display.setCurrent(game);
        Thread.sleep(300);
        assertSame(game, Phone.current());
        assertEquals(1, gameLoops());
    }
}
