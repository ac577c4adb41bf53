/*
 * Forwards every command event on the score screen to ScoreForm.handleCommand, which handles the
 * Back command.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * CommandListener for the ScoreForm.
 */
class ScoreCommandListener implements CommandListener {

    private final ScoreForm owner;

    ScoreCommandListener(ScoreForm owner) {
        this.owner = owner;
    }

    public void commandAction(Command c, Displayable s) {
        owner.handleCommand(c, s);
    }
}
