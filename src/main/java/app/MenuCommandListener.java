/*
 * Forwards every command event on the main menu to MainMenu.handleCommand, which handles Exit and
 * item selection.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * CommandListener for the MainMenu.
 */
class MenuCommandListener implements CommandListener {

    private final MainMenu owner;

    MenuCommandListener(MainMenu owner) {
        this.owner = owner;
    }

    public void commandAction(Command c, Displayable s) {
        owner.handleCommand(c, s);
    }
}
