/*
 * Forwards every command event on the song picker to SongList.handleCommand, which opens the
 * detail screen or goes back.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * CommandListener for the SongList (song picker).
 */
class SelectCommandListener implements CommandListener {

    private final SongList owner;

    SelectCommandListener(SongList owner) {
        this.owner = owner;
    }

    public void commandAction(Command c, Displayable s) {
        owner.handleCommand(c, s);
    }
}
