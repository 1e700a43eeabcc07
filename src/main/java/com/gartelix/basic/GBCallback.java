package com.gartelix.basic;

/**
 * 
 * The {@linkplain GBCallback} acts like an Interface b/w the game and Platform
 * specific functions like Advertisement displaying or Showing Toast Messages,
 * checking Internet Connection, open hyperlinks and etc.
 * 
 */
public interface GBCallback {

	/**
	 * Social targets used with platform sharing calls.
	 */
	public static enum EnumSocial {
		FACEBOOK, MESSENGER, TWITTER, GMAIL, GOOGLE_PLUS, WHATS_APP
	}

	/**
	 * Platform hooks the game calls; each platform supplies its own implementation.
	 */
	public void initCallback();

	public boolean checkInternetConnection();

	public boolean openWebLink(String url);

	public boolean openRateApp();

	public boolean openUri(String pkgName);

	public boolean openUri(String uriText, String title);

	public void showToast(String toastText);

	/**
	 * type is an int whose meaning the implementation decides.
	 */
	public void showFull(int type);

	public void showBanner(boolean flag);

	public void showBanner(boolean flag, String placementId);

	public void showIcon(boolean flag);

	public void showIcon(boolean flag, String placementId);

	public boolean likeFBPage();

	public void playVideo(int videoId);

	public void exitGame();

	public void log(String log);
}
