package com.gartelix.audio;

import com.badlogic.gdx.audio.Music;
import com.gartelix.basic.GBSetting;

/**
 * 
 * The {@linkplain GBMusic} is a universal music manager. Every LibGDX's
 * {@linkplain Music} instance can be converted in {@linkplain GBMusic}
 * instances. This provides an automated management of Fade Ins (or Fade Outs)
 * during Music Transitions.
 */
public class GBMusic {

	/**
	 * When true, handleMusic follows CAN_PLAY_SOUND instead of CAN_PLAY_MUSIC.
	 */
	private boolean handleAsSound;
	private float fadeSpeed = 0.01f;
	public Music music;
	private float defaultVolume, volume;

	/**
	 * Constructs the {@linkplain GBMusic}
	 * 
	 * @param music
	 *            is the LibGDX's {@linkplain Music} to be converted
	 * @param defaultVolume
	 *            is the game's max. volume of that particular Music
	 * @param isLooping
	 *            tells if music should be in loop or not
	 */
	public GBMusic(Music music, float defaultVolume, boolean isLooping) {
		this.music = music;
		this.defaultVolume = defaultVolume;
		// volume is the level before GAME_VOLUME is applied, and it always stays within 0 and
		// defaultVolume.
		this.volume = this.defaultVolume;
		this.music.setLooping(isLooping);
		try {
			// The start volume ignores GAME_VOLUME; the first setVolume call, such as the one in
			// handleMusic, applies it.
			this.music.setVolume(defaultVolume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pause the music
	 */
	public void pauseMusic() {
		if (this.music.isPlaying())
			this.music.pause();
	}

	/**
	 * stop the music
	 */
	public void stopMusic() {
		this.music.stop();
	}

	/**
	 * handles the music, if it is not handled as sound. It automatically checks
	 * for {@link GBSetting#CAN_PLAY_MUSIC} as a base conditional flag. If it is
	 * enable then it is played.<br>
	 * Otherwise a playing music is paused.<br>
	 * But if handle as sound is true then
	 * {@link GBMusic#handleMusicAsSound()} is performed
	 */
	public void handleMusic() {
		if (!this.handleAsSound) {
			if (GBSetting.CAN_PLAY_MUSIC) {
				// The volume is pushed again on every call, so a change to GAME_VOLUME takes
				// effect without restarting the track.
				this.setVolume(volume);
				if (!this.music.isPlaying())
					this.music.play();
			} else {
				if (this.music.isPlaying())
					this.music.pause();
			}
		} else {
			handleMusicAsSound();
		}
	}

	/**
	 * handles the music as a sound. It automatically checks for
	 * {@link GBSetting#CAN_PLAY_SOUND} as a base conditional flag.
	 * If it is enable then it is played.<br>
	 * Otherwise a playing music is paused.<br>
	 */
	public void handleMusicAsSound() {
		if (GBSetting.CAN_PLAY_SOUND) {
			this.setVolume(volume);
			if (!this.music.isPlaying())
				this.music.play();
		} else {
			if (this.music.isPlaying())
				this.music.pause();
		}
	}

	/**
	 * @return return if {@link GBMusic#music} is playing or not
	 */
	public boolean isPlaying() {
		return this.music.isPlaying();
	}

	/**
	 * Perform the fading in of the music to the destination Volume. next
	 * Volume=current Volume + fadeSpeed. This can be used if the volume of the
	 * music is raised to a particular value. This method can be called in the
	 * {@code update()} method of the {@linkplain GBScreen}
	 * 
	 * @param destinationVolume
	 *            is the desired fade in position for the Music
	 */
	public void fadeIn(float destinationVolume) {
		if (this.music.isPlaying()) {
			// The step is taken only if it stays below the target, so the volume stops up to one
			// fadeSpeed short and never overshoots; it does nothing while the music is paused.
			if (this.volume + this.fadeSpeed < destinationVolume) {
				this.volume += this.fadeSpeed;
				this.setVolume(this.volume);
			}
		}
	}

	/**
	 * Perform the fading out of the music to the destination Volume. next
	 * Volume=current Volume - fadeSpeed. This can be used if the volume of the
	 * music is lowered to a particular value. This method can be called in the
	 * {@code update()} method of the {@linkplain GBScreen}
	 * 
	 * @param destinationVolume
	 *            is the desired fade out position for the Music
	 */
	public void fadeOut(float destinationVolume) {
		if (this.music.isPlaying()) {
			// The mirror of fadeIn: the volume stops just above the target.
			if (this.volume - this.fadeSpeed > destinationVolume) {
				this.volume -= this.fadeSpeed;
				this.setVolume(this.volume);
			}
		}
	}

	/**
	 * Use this method to get the updated Volume of the Music
	 * 
	 * @return returns the Volume of the Music
	 */
	public float getVolume() {
		return this.volume;
	}

	/**
	 * This method is used to set the Volume. Volume is checked withing limits.
	 * It neither be less than 0 nor should it be above the music's defaultValue
	 * 
	 * @param volume
	 *            is the specified value between 0 and defaultValue
	 * 
	 */
	public void setVolume(float volume) {
		if (volume < 0)
			volume = 0;
		else if (volume > this.defaultVolume)
			volume = this.defaultVolume;
		// The stored volume is clamped but not scaled, while the output is scaled by GAME_VOLUME,
		// so getVolume returns the unscaled level.
		this.volume = volume;
		try {
			this.music.setVolume(GBSetting.GAME_VOLUME*volume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set the speed with which music is raised or lowered in the method
	 * {@link GBMusic#fadeIn(float)} or {@link GBMusic#fadeOut(float)}
	 * 
	 * @param fadeSpeed
	 *            is the value with which the music volume is modified
	 */
	public void setFadeSpeed(float fadeSpeed) {
		this.fadeSpeed = fadeSpeed;
	}

	/**
	 * Check if a music is handled as sound or not
	 * 
	 * @return return true is music is to be treated as sound
	 */
	public boolean isHandleAsSound() {
		return handleAsSound;
	}

	/**
	 * Set either a music should be handled as sound or not
	 * 
	 * @param handleAsSound
	 *            is the flag which tells either a music should be handled as
	 *            sound or not
	 */
	public void setHandleAsSound(boolean handleAsSound) {
		this.handleAsSound = handleAsSound;
	}
}
