/*
 * Lists songs read from a text resource and opens a detail screen for the chosen one. Each line
 * holds a display name between its first ':' and first '=', with the description file name after
 * the '='. Selecting an item builds a fresh DetailList from that file name; Back returns to the
 * main menu.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Song list — one entry per line of the given list resource.
 */
public class SongList extends List {

    /**
     * Set before the file is read, so DetailList's Back can return here.
     */
    static SongList instance;

    String[] lines;
    String currentItem;

    public SongList(String filePath) {
        super(decodeText("3&jxG"), List.IMPLICIT);

        instance = this;

        lines = ResourceUtil.readLines(filePath);

        for (int i = 0; i < lines.length; i++) {
            currentItem = lines[i];
            // For '1: Song A = a.txt' this gives 'Song A'. Every line needs an '=' after its ':',
            // or substring throws because indexOf returns -1.
            String displayName = currentItem.substring(
                    currentItem.indexOf(":") + 1,
                    currentItem.indexOf("=")
            ).trim();
            this.append(displayName, null);
        }

        this.setCommandListener(new SelectCommandListener(this));

        this.addCommand(new Command(decodeText("\"(gt"), Command.BACK, 1));
    }

    void handleCommand(Command c, Displayable d) {
        int selected = c.getCommandType();
        if (!MainMenu.devMode) {
            if (selected == Command.BACK) {
                Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
                if (!MainMenu.devMode) return;
            }
            // Items were appended in line order, so the selected index picks the matching line.
            selected = this.getSelectedIndex();
        }

        // A new DetailList, which re-reads its file, is made on every selection; for the example
        // line it gets 'a.txt'.
        DetailList detail = new DetailList(
                lines[selected].substring(lines[selected].indexOf("=") + 1).trim()
        );
        Display.getDisplay(GameMidlet.instance).setCurrent(detail);
    }

    /**
     * Uses the same five-key XOR cycle as the other screens, with its own keys.
     */
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:  key = '`'; break;
                case 1:  key = 'I'; break;
                case 2:  key = 0x04; break;
                case 3:  key = 0x1F; break;
                default: key = '4'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
