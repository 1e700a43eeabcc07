package com.gartelix.basic;

import com.gartelix.aspect.GBCamera;

/**
 * 
 * it's a child of {@linkplain GBStage}
 * 
 */
public abstract class GBScreen extends GBStage {

	/**
	 * Shared by every screen, with an 854x480 design size; it is built at class load, which needs
	 * Gdx.graphics.
	 */
	public static GBCamera guiCam = new GBCamera(854f, 480f);

	/**
	 * @return return if Banner Ad is allowed on a particular screen or not.
	 */
	public boolean canShowBannerAd() {
		return true;
	}

	/**
	 * @return return if FullScreen Ad is allowed on a particular screen or not.
	 */
	public boolean canShowFullScreenAd() {
		return true;
	}
}
