/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound), which
 * the phone provides and no registry serves: the tone player. It makes no
 * audio; it reads from the tone data (the Smart Messaging ringtone) how long
 * the tune lasts and answers SOUND_PLAYING for that long after play().
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;
	public static final int SOUND_UNINITIALIZED = 3;

	// beats a minute for each tempo index
	private static final int[] TEMPO = { 25, 28, 31, 35, 40, 45, 50, 56, 63, 70, 80, 90, 100, 112,
			125, 140, 160, 180, 200, 225, 250, 285, 320, 355, 400, 450, 500, 565, 635, 715, 800, 900 };
	// duration specifiers in twelfths: none, dotted, double dotted, two thirds
	private static final int[] SPECIFIER = { 12, 18, 21, 8 };

	private byte[] tone;
	private int bit;
	private long length;
	private long end = -1;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		tone = data;
		length = readLength();
	}

	public void play(int loop) {
		end = System.currentTimeMillis() + length;
	}

	public void stop() {
		end = 0;
	}

	public int getState() {
		if (end < 0) {
			return SOUND_UNINITIALIZED;
		}
		return System.currentTimeMillis() < end ? SOUND_PLAYING : SOUND_STOPPED;
	}

	private int read(int count) {
		int value = 0;
		for (int i = 0; i < count; i++, bit++) {
			value = (value << 1) | ((tone[bit >> 3] >> (7 - (bit & 7))) & 1);
		}
		return value;
	}

	/** Milliseconds the tune lasts, by its tempo and note instructions. */
	private long readLength() {
		// command-length, programming command and filler, sound command, song type
		bit = 8 + 8 + 7 + 3;
		int title = read(4);
		bit += 8 * title;
		int bpm = 63;
		long total = 0;
		for (int patterns = read(8); patterns > 0; patterns--) {
			read(5);
			int plays = read(4) + 1;
			long pattern = 0;
			for (int instructions = read(8); instructions > 0; instructions--) {
				switch (read(3)) {
				case 1:
					read(4);
					int duration = read(3);
					pattern += 240000L * SPECIFIER[read(2)] / (bpm << duration) / 12;
					break;
				case 2:
				case 3:
					read(2);
					break;
				case 4:
					bpm = TEMPO[read(5)];
					break;
				case 5:
					read(4);
					break;
				}
			}
			total += pattern * plays;
		}
		return total;
	}
}
