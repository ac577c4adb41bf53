/*
 * Top-level menu whose items map by position onto the screens array: item 0 opens the song list
 * and item 1 the about form. The Exit command shuts the MIDlet down through GameMidlet.exit. Any
 * other command shows the screen for the selected item.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Main menu List with an Exit command.
 */
public class MainMenu extends List {

    static MainMenu instance;

    /**
     * Built right after super returns, so GameMidlet.basePath must already be set. The song list
     * file is read here once, and the same SongList is reused on every visit.
     */
    Displayable[] screens = {
        new SongList(GameMidlet.basePath + decodeText("P3\037mf\015(\011~")),
        new AboutForm()
    };

    /**
     * Flag checked by branches throughout the application; false by default.
     */
    public static boolean devMode = false;

    public MainMenu() {
        super(decodeText("b.\003ebP"), List.IMPLICIT);

        // Append order must match the screens array, because handleCommand indexes it with
        // getSelectedIndex.
        this.append(decodeText("s0\020s"), null);
        this.append(decodeText("b>\036\177a"), null);

        instance = this;

        this.setCommandListener(new MenuCommandListener(this));

        // addExitCommand declares Exception, so it is wrapped here; a failure only prints the
        // trace and leaves the menu without Exit.
        try {
            this.addExitCommand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addExitCommand() throws Exception {
        this.addCommand(new Command(decodeText("f$\030~"), Command.EXIT, 1));
    }

    void handleCommand(Command c, Displayable d) {
        if (c.getCommandType() == Command.EXIT) {
            GameMidlet.exit();
            // Returning matters because exit clears GameMidlet.instance, which the lines below
            // use.
            if (!devMode) return;
        }
        Displayable screen = screens[this.getSelectedIndex()];
        Display.getDisplay(GameMidlet.instance).setCurrent(screen);
    }

    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:  key = '#'; break;
                case 1:  key = '\\'; break;
                case 2:  key = 'q'; break;
                case 3:  key = 0x0A; break;
                default: key = 0x15; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
