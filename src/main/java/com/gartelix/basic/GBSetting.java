package com.gartelix.basic;

/**
 * The CAN_SHOW_GHOST - is used within extent of the game, it helps to perform
 * every ghosting events which could be programmed different by developers
 *
 */
public class GBSetting {

	/**
	 * These are plain static fields with no storage: the defaults are false and zero, so
	 * GAME_VOLUME silences all audio until it is set.
	 */
	public static boolean CAN_SHOW_GHOST;
	public static float GAME_VOLUME;
	public static boolean CAN_PLAY_MUSIC, CAN_PLAY_SOUND;
}
