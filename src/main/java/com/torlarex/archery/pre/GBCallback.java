/*
 * Declares the calls that game code makes on the platform layer: ads, sharing, rating, links,
 * exit, and Google Play Games sign-in, scores and achievements. It also declares the EnumSocial
 * set of share targets.
 */
package com.torlarex.archery.pre;

public interface GBCallback
{
	/**
	 * These six constant names match the switch cases that ShareShot maps to package names.
	 */
	public static enum EnumSocial
	{
		FACEBOOK, MESSENGER, TWITTER, GMAIL, GOOGLE_PLUS, WHATS_APP
	};

	void initPref();
	void showIcon();
	void showMCWall();
	void showCBInterestitial();
	void showToast(String msg);
	void adCallback(boolean show, boolean full);
	void adCallback(boolean show, boolean full, String placement);
	void openPublisher();
	boolean openRateApp();
	void likeFBPage(String url);
	void openMoreGames();
	boolean openUri(String url);
	void openUri();
	boolean openUri(String url, String share);
	boolean openWebLink(String url);
	void exitGame();
	
	/* ----------LEADER BOARD == GOOGLE+ -----------  */
	void loginGPGS();
	boolean getSignedInGPGS();
	void submitScoreGPGS(int highScore);
	void getLeaderboardGPGS();
	void unlockAchievementGPGS(String achi);
	void getAchievementsGPGS();
	void showIcon(boolean show);

}
