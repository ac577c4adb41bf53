package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Song detail screen.
 *
 * <p>Reads a song description file and starts the game with the pattern
 * of the level the user selects.</p>
 */
public class DetailList extends List {

    /**
     * Overwritten by every new DetailList, so it refers to the most recently built detail screen.
     */
    static DetailList instance;

    String trackFile;
    String backgroundFile;
    String pattern;
    String[] entries;

    public DetailList(String songFile) {
        super(decodeText("}0Iv)"), List.IMPLICIT);

        this.append(decodeText("t4Lj"), null);
        this.append(decodeText("\177:M~$]"), null);
        this.append(decodeText("y4Mw"), null);

        instance = this;

        // readLines trims lines and drops blank ones, so indexes count only non-blank lines. The
        // file needs at least as many lines as the highest level index plus three.
        entries = ResourceUtil.readLines(GameMidlet.basePath + songFile);

        this.setCommandListener(new ListCommandListener(this));

        this.addCommand(new Command(decodeText("s4\\x"), Command.BACK, 1));
    }

    void handleCommand(Command c, Displayable d) {
        int cmd = c.getCommandType();
        if (!MainMenu.devMode) {
            // With devMode false, Back shows SongList.instance and returns before any parsing.
            if (cmd == Command.BACK) {
                Display.getDisplay(GameMidlet.instance).setCurrent(SongList.instance);
                if (!MainMenu.devMode) return;
            }

            // parse entry 0: tone file
            String trackEntry = entries[0];
            // Keeps the trimmed text after the first ':', so 'tone: song.ott' gives 'song.ott'. A
            // line with no ':' is used whole, because indexOf returns -1 and -1 + 1 is 0.
            this.trackFile = trackEntry.substring(
                    trackEntry.indexOf(":") + 1
            ).trim();

            // parse entry 1: background image
            String backgroundEntry = entries[1];
            this.backgroundFile = backgroundEntry.substring(
                    backgroundEntry.indexOf(":") + 1
            ).trim();

            // parse entry (selectedIndex+2): the level's step pattern
            String patternEntry = entries[this.getSelectedIndex() + 2];
            // The first two lines are fixed, so level item 0 reads entries[2] and item 2 reads
            // entries[4].
            this.pattern = patternEntry.substring(
                    patternEntry.indexOf(":") + 1
            ).trim();

            // cmd now holds the selected index. getSelectedIndex gives -1 when nothing is
            // selected, and the test below then skips starting a game.
            cmd = this.getSelectedIndex();
        }
        if (cmd >= 0) {
            // Resource names are prefixed with GameMidlet.basePath, which startApp sets before any
            // screen is built.
            String songPath = GameMidlet.basePath + this.trackFile;
            String backgroundPath = GameMidlet.basePath + this.backgroundFile;
            Display.getDisplay(GameMidlet.instance).setCurrent(
                new GameCanvas(songPath, backgroundPath, this.pattern)
            );
        }
    }

    /**
     * Uses the same XOR cycle as the other screens but with five keys of its own, so encoded
     * strings only decode in the class that holds them.
     */
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:  key = '1'; break;
                case 1:  key = 'U'; break;
                case 2:  key = '?'; break;
                case 3:  key = 0x13; break;
                default: key = 'E'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
