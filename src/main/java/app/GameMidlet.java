/*
 * Entry point that records itself in instance, derives basePath from an application property and
 * opens the splash canvas. Other screens use instance for Display lookups and basePath to prefix
 * resource names, so startApp must run before any of them is built.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    static GameMidlet instance;
    static String basePath;

    private Displayable currentScreen;

    public static int retryCount = 0;

    public GameMidlet() {
        instance = this;
    }

    public void startApp() {
        String s = getAppProperty(decodeText("\002Wp\001\011;3\005"));
        // base path is the property text between the last ',' and the last '.'
        int comma = 0;
        // If no comma is found, comma stays 0 and the substring starts at index 1, skipping the
        // first character.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == ',') {
                comma = i;
                break;
            }
        }
        int dot = 0;
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == '.') {
                dot = i;
                break;
            }
        }
        // For 'x,demo.jar', comma is 1 and dot is 6, which gives '/demo/'. The last '.' must come
        // after the last ',' or substring throws.
        basePath = "/" + s.substring(comma + 1, dot).trim() + "/";
        currentScreen = new SplashCanvas(this);
        Display.getDisplay(this).setCurrent(currentScreen);
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        // Cleared after notifyDestroyed, so any later code that reads instance gets null.
        instance = null;
    }

    public void show(Displayable d) {
        Display.getDisplay(this).setCurrent(d);
    }

    /**
     * Inlined UI-string codec. Decodes XOR-obfuscated UI text strings
     * back to plaintext at runtime.
     */
    private static String decodeText(String encoded) {
        // Decodes the property name with this class's own five-key XOR cycle.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:  key = 'O'; break;
                case 1:  key = 0x1E; break;
                case 2:  key = 0x34; break;
                case 3:  key = 'm'; break;
                default: key = 'l'; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
