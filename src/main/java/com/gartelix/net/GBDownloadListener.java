package com.gartelix.net;

import com.badlogic.gdx.graphics.Texture;

/**
 * Basic download listener with response reactions.
 * 
 */
public interface GBDownloadListener {
	/**
	 * When there is no access to the cache.
	 */
	public void failedToCache(String name);
	/**
	 * React to success when downloading a text.
	 */
	public void downloadedText(String data);
	/**
	 * React to success when downloading an image.
	 */
	public void downloadedImage(Texture texture);
	/**
	 * React to success when downloading a large file.
	 */
	public void downloadedLarge(byte[] data);
	/**
	 * React to failure.
	 */
	public void downloadFailed(String uri);
	/**
	 * Do work when caching data from web.
	 */
	public void doCaching(String name, byte[] data);
	/**
	 * Do work when caching data from web.
	 */
	public void doCaching(String name, String data);
}
