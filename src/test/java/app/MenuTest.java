/*
 * Walks the start-up screens: a key on the splash opens a two-item main menu, and left alone the
 * splash still shows at 4.5 seconds and then gives way to the menu. Item 1 opens the about form,
 * whose BACK returns the same menu instance, and EXIT hands the emulator back to its launcher.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class MenuTest {

    @Test
    public void splashShowsThenKeyOpensMenuOfPlayAndAbout() throws Exception {
        Displayable menu = Phone.menu();
        assertEquals(2, ((List) menu).size());
    }

    @Test
    public void splashTimerOpensMenu() throws Exception {
        Phone.start();
        Phone.await("SplashCanvas");
        // The splash must still be showing after 4.5 seconds; await then allows up to six more
        // seconds for the menu.
        Thread.sleep(4500);
        assertEquals("SplashCanvas", Phone.current().getClass().getSimpleName());
        Phone.await("MainMenu");
    }

    @Test
    public void aboutOpensFormAndBackReturnsToMenu() throws Exception {
        Displayable menu = Phone.menu();
        Phone.select(menu, 1);
        Displayable about = Phone.await("AboutForm");
        Phone.command(about, Command.BACK);
        assertTrue(Phone.await("MainMenu") == menu);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Displayable menu = Phone.menu();
        Phone.command(menu, Command.EXIT);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
