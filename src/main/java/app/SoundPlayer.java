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
        this.sound = new Sound(data, 1);
        this.sound.init(data, 1);
    }

    void play() {
        this.sound.play(1);
    }

    void stop() {
        this.sound.stop();
    }

    boolean isPlaying() {
        int value = this.sound.getState();
        if (!MainMenu.devMode) {
            value = value != 1 ? 0 : 1;
        }
        return (value & 1) != 0;
    }
}
