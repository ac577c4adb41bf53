/*
 * Builds a one-item results screen. Decoded labels alternate with the first three stats counts and
 * the final score in one StringBuffer, which is added to the form as a single string. Back returns
 * to the main menu.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Score summary Form — shows session result breakdown.
 */
public class ScoreForm extends Form {

    StringBuffer text = new StringBuffer();

    /**
     * stats must hold at least three elements; only indexes 0 to 2 are read.
     */
    public ScoreForm(int score, int[] stats) {
        // The title is empty, so all visible text comes from the body appended below.
        super("");

        this.text.append(decodeText("1Ze\007l\031Mm\020F"));
        this.text.append(decodeText("&^z\004)\025O2B"));
        this.text.append(stats[0]);
        this.text.append(decodeText("||g\015(L\033"));
        this.text.append(stats[1]);
        this.text.append(decodeText("|va\021?L\033"));
        this.text.append(stats[2]);
        this.text.append(decodeText("|hk\015>\023\001("));
        this.text.append(score);

        this.append(this.text.toString());

        this.setCommandListener(new ScoreCommandListener(this));

        this.addCommand(new Command(decodeText("4Zk\011"), Command.BACK, 1));
    }

    void handleCommand(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            // Goes to MainMenu.instance rather than to the screen shown before the score.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
        }
    }

    /**
     * Uses the same repeating five-key XOR as the other screens, with keys of its own.
     */
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:  key = 'v'; break;
                case 1:  key = 0x3B; break;
                case 2:  key = 0x08; break;
                case 3:  key = 'b'; break;
                default: key = 'L'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
