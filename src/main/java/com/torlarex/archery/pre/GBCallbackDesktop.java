package com.torlarex.archery.pre;

public class GBCallbackDesktop implements GameCallback
{

	@Override
	public void initCallback()
	{
	}

	@Override
	public void showMoreGames()
	{
	}

	@Override
	public void log(String msg)
	{
	}

	@Override
	public void showToast(String msg)
	{
	}

	/**
	 * Both openUri overloads report failure without opening anything.
	 */
	@Override
	public boolean openUri(String packageName)
	{
		return false;
	}
	
	@Override
	public boolean openUri(String packageName, String open)
	{
		return false;
	}
	
	@Override
	public boolean openWebLink(String url)
	{
		return false;
	}

	@Override
	public boolean openRateApp()
	{
		return false;
	}

	@Override
	public boolean likeFBPage()
	{
		return false;
	}

	@Override
	public void exitGame()
	{
	}

	@Override
	public void showIcon(boolean show, String placeHolder)
	{

	}

	@Override
	public void showBanner(boolean show, String placeHolder)
	{
	}

	@Override
	public void showBanner(boolean show)
	{
	}

	@Override
	public void showIcon(boolean show)
	{
	}

	@Override
	public void showIcon(boolean show, int val)
	{
	}

	@Override
	public void share(com.gartelix.basic.GBCallback.EnumSocial app, String subj, String body)
	{
	}

	@Override
	public void share(String subj, String body)
	{
	}

	@Override
	public void showFull(int val)
	{
	}

	@Override
	public void playVideo(int val)
	{
	}

	/**
	 * Reports no connection on every call.
	 */
	@Override
	public boolean checkInternetConnection() {
		return false;
	}

	/**
	 * Never signed in, so any score or achievement call below is a no-op anyway.
	 */
	@Override
	public boolean getSignedInGPGS() {
		return false;
	}

	@Override
	public void loginGPGS() {
		
	}

	@Override
	public void submitScoreGPGS(int levelMode, long score) {
		
	}

	@Override
	public void getLeaderboardGPGS(int lbid) {
		
	}

	@Override
	public void getAchievementsGPGS() {
		
	}

	@Override
	public void unlockAchievementGPGS(int achiNo) {
		
	}

}
