/*
 * Callbacks for reporting served, failed and clicked ads by type, and for checking installed
 * packages and opening games.
 */
package com.gartelix.ads;

public interface GBCallbackAd {
	static enum GBAdType {
		GBFull, GBBanner, GBMore, GBIcon
	}
	public void adServed(GBAdType adType, String name);
	public void failedToLoad(GBAdType adType, String description);
	public void adClicked(GBAdType adType, GBAdInfo ad);
	public boolean isInstalled(String pkg);
	public boolean openGame(GBAdType adType, GBAdInfo adInfo);
}
