/*
 * Forwards every command event on the song detail list to DetailList.handleCommand, where the Back
 * and selection logic lives.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * CommandListener for the DetailList (song detail page).
 */
class ListCommandListener implements CommandListener {

    private final DetailList owner;

    ListCommandListener(DetailList owner) {
        this.owner = owner;
    }

    public void commandAction(Command c, Displayable s) {
        owner.handleCommand(c, s);
    }
}
