/*
 * Shows a fixed text screen whose title, body and Back label are stored encoded and run through
 * decodeText while the constructor runs. A FormCommandListener passes commands to handleCommand,
 * which returns to the main menu on Back.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * About form — static Form with decoded text and a Back command.
 */
public class AboutForm extends Form {

    public AboutForm() {
        super(decodeText("0aP\020)"));

        this.append(decodeText("0qM\012*\002\011o\0278\002p\037\0215\024#^\027/\036t\037\0168\010p\037\004.QwW\000}\020qM\012*\002#M\000<\022k\037\0215\024#K\012-QqP\022s"));

        this.setCommandListener(new FormCommandListener(this));

        this.addCommand(new Command(decodeText("3b\\\016"), Command.BACK, 1));
    }

    void handleCommand(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            // Returns to the shared MainMenu.instance rather than to a remembered previous screen.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
        }
    }

    /**
     * Decode XOR-encoded UI text.
     */
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // Each char is XORed with one of five keys picked by index mod 5, so index 7 uses the case
        // 2 key; running the result through again restores the input. The do-while touches
        // chars[0] before testing, so the argument must not be empty.
        do {
            int key;
            switch (i % 5) {
                case 0:  key = 'q'; break;
                case 1:  key = 0x03; break;
                case 2:  key = 0x3F; break;
                case 3:  key = 'e'; break;
                default: key = ']'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
