package com.gartelix.audio;

import com.badlogic.gdx.audio.Sound;
import com.gartelix.basic.GBSetting;

/**
 * 
 * This class makes it easy to handle the SFX of the game. Every LibGDX's sound
 * instance can be converted in GBSound. The play() second parameter(pitch could
 * be used to lower or increase its frequency.). A Sound volume could be
 * modified by simply adjusting its individual volume. But an overall volume of
 * game could be adjusted by volume of every GBSound and the game volume provide
 * in {@link GBSetting#GAME_VOLUME}
 * 
 */
public class GBSound {

	public Sound sound;
	private float volume;

	/**
	 * Constructs the {@linkplain GBSound}
	 * 
	 * @param sound
	 *            is the LibGDX's {@linkplain Sound} to be converted
	 * @param volume
	 *            is the Sound's volume
	 */
	public GBSound(Sound sound, float volume) {
		this.sound = sound;
		this.volume = volume;
	}

	/**
	 * plays the sound when {@link GBSetting#CAN_PLAY_SOUND} is enabled
	 */
	public void playSound() {
		if (GBSetting.CAN_PLAY_SOUND) {
			// The final loudness is the per-sound volume times GAME_VOLUME; for example 0.5 and
			// 0.8 play at 0.4.
			this.sound.play(this.volume * GBSetting.GAME_VOLUME);
		}
	}

	/**
	 * stops the sound
	 */
	public void stopSound() {
		// This stops every playing instance of this sound, not only the last one.
		this.sound.stop();
	}

	/**
	 * plays the sound only when {@link GBSetting#CAN_PLAY_SOUND} is enabled and
	 * adjusts it's frequency. Increases and decreases the frequency of the
	 * {@link GBSound#sound}
	 * 
	 * @param pitch
	 *            is the value with which pitch of the {@link GBSound#sound} has
	 *            to be increases and decreases
	 */
	public void playSound(float pitch) {
		if (GBSetting.CAN_PLAY_SOUND) {
			long id = this.sound.play(this.volume * GBSetting.GAME_VOLUME);
			// The pitch is applied to this play's instance id only, just after it starts.
			this.sound.setPitch(id, pitch);
		}
	}
}
