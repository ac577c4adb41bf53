/*
 * Tests the game's rules classes directly, with the phone started once beforehand: HexKeyTable's
 * expansion of a step string, ArrowPad's check of each step as it reaches the buttons, and
 * ResourceUtil reading a long file through the MIDlet class loader.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.classloader.MIDletClassLoader;

public class RulesTest {

    /** The rules read MainMenu.devMode, and MainMenu is a List: loading it needs the phone's display. */
    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void hexKeyTablePadsEachStepAndPutsABracketedStepMidway() {
        // Each step is followed by four zeros, and a bracketed step takes the middle padding slot
        // instead: 8 then 0,0, the bracketed 4, 0,0, then 2, C as 12 and F as 15, each with four
        // zeros.
        assertArrayEquals(new int[] { 8, 0, 0, 4, 0, 0, 2, 0, 0, 0, 0, 12, 0, 0, 0, 0, 15, 0, 0, 0, 0 },
                new HexKeyTable("8[4]2CF").getValues());
    }

    @Test
    public void arrowPadChecksEachStepOnceWhenItReachesTheButtons() {
        ArrowPad pad = new ArrowPad("8421");
        StringBuffer checked = new StringBuffer();
        // Over 35 frames all four steps reach the buttons; a -1 from checkInput with no key is
        // taken as a checked step, so the collected string must hold each step once and in order.
        for (int frame = 0; frame < 35; frame++) {
            pad.advance();
            assertEquals(pad.top, pad.getCurrentRow()[1]);
            if (pad.checkInput(0) == -1) {
                checked.append(pad.getCurrentRow()[0]);
            }
        }
        assertEquals("8421", checked.toString());
    }

    @Test
    public void resourcesAreReadToTheirLastLineAndByte() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int line = 1; line <= 1000; line++) {
            text.append("\n").append(line);
        }
        byte[] data = text.toString().getBytes("US-ASCII");
        File dir = Files.createTempDirectory("data").toFile();
        FileOutputStream out = new FileOutputStream(new File(dir, "long.txt"));
        out.write(data);
        out.close();
        Phone.start();
        // ResourceUtil is loaded through the MIDlet class loader with the temporary directory
        // added to its URLs, so /long.txt resolves there; its private static methods are called by
        // reflection.
        MIDletClassLoader loader = (MIDletClassLoader) Phone.await("SplashCanvas").getClass().getClassLoader();
        loader.addURL(dir.toURI().toURL());
        Class util = loader.loadClass("app.ResourceUtil");
        Method readLines = util.getDeclaredMethod("readLines", String.class);
        Method readBytes = util.getDeclaredMethod("readBytes", String.class);
        readLines.setAccessible(true);
        readBytes.setAccessible(true);
        String[] lines = (String[]) readLines.invoke(null, "/long.txt");
        assertEquals(1000, lines.length);
        assertEquals("1000", lines[999]);
        assertArrayEquals(data, (byte[]) readBytes.invoke(null, "/long.txt"));
    }
}
