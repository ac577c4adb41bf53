/*
 * Forwards every command event on the about screen to AboutForm.handleCommand, so the form itself
 * decides what each command does.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * CommandListener for the AboutForm.
 */
class FormCommandListener implements CommandListener {

    private final AboutForm owner;

    FormCommandListener(AboutForm owner) {
        this.owner = owner;
    }

    public void commandAction(Command c, Displayable s) {
        owner.handleCommand(c, s);
    }
}
