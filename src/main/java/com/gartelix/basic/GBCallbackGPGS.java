package com.gartelix.basic;

/**
 * 
 * This interface acts as an intermediator b/w the Game and GooglePlayGameService. 
 */
public interface GBCallbackGPGS {
	/**
	 * The int ids passed to these methods are left to the implementation to map.
	 */
	public void loginGPGS();

	public boolean getSignedInGPGS();

	public void submitScoreGPGS(int id, long score);

	public void getLeaderboardGPGS(int id);

	public void unlockAchievementGPGS(int id);

	public void getAchievementsGPGS();
}
