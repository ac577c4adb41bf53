package app;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, headless, as the emulator starts a MIDlet
 * with the jar's manifest properties, and works its screens as a player would.
 * The game's classes are those of the emulator's MIDlet class loader, so their
 * fields are read by name.
 */
class Phone {

    static void start() {
        Headless.main(new String[] { "--quiet", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "app.GameMidlet" });
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Waits until the screen of that class is shown, and returns it. */
    static Displayable await(String className) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Displayable d = current();
            if (d != null && d.getClass().getSimpleName().equals(className)) {
                return d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(className + " not shown; the screen is " + current());
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    static void command(Displayable d, int type) {
        display().commandAction(new Command("", type, 1), d);
    }

    static void select(Displayable list, int index) {
        ((List) list).setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    /** The main menu, reached from the splash by a key. */
    static Displayable menu() throws InterruptedException {
        start();
        await("SplashCanvas");
        key(-5);
        return await("MainMenu");
    }

    static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static int getInt(Object o, String name) throws Exception {
        return ((Integer) get(o, name)).intValue();
    }
}
