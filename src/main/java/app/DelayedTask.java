package app;

import java.util.TimerTask;

/**
 * Timer task that hands the splash canvas's main menu to the MIDlet for display.
 */
class DelayedTask extends TimerTask {

    private final SplashCanvas owner;

    DelayedTask(SplashCanvas owner) {
        this.owner = owner;
    }

    public void run() {
        SplashCanvas.getMidlet(owner).show(SplashCanvas.getMenu(owner));
    }
}
