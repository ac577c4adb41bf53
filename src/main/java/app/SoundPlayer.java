/*
 * Loads a binary resource and wraps it in a Nokia Sound object in tone format, then offers play,
 * stop and a state check.
 */
package app;

import com.nokia.mid.sound.Sound;

/**
 * Thin wrapper around Nokia Sound API.
 */
public class SoundPlayer {

    Sound sound;
    byte[] data;

    public SoundPlayer(String name) {
        sound = null;
        data = ResourceUtil.readBytes(name);
        this.sound = new Sound(data, Sound.FORMAT_TONE);
        this.sound.init(data, Sound.FORMAT_TONE);
    }

    void play() {
        // A loop count of 1 plays the tone sequence once.
        this.sound.play(1);
    }

    void stop() {
        this.sound.stop();
    }

    boolean isPlaying() {
        int value = this.sound.getState();
        if (!MainMenu.devMode) {
            value = value != Sound.SOUND_STOPPED ? 0 : 1;
        }
        return (value & 1) != 0;
    }
}
