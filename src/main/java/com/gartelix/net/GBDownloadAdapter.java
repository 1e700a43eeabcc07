/*
 * Gives every GBDownloadListener callback an empty body, so a caller can subclass it and override
 * only the reactions it needs; any callback left alone is silently ignored.
 */
package com.gartelix.net;

import com.badlogic.gdx.graphics.Texture;

/**
 * Necessary adaption class.
 * 
 * No need to implement all methods.
 *
 */
public class GBDownloadAdapter implements GBDownloadListener{

	@Override
	public void downloadedText(String data) {
	}

	@Override
	public void downloadedImage(Texture texture) {
	}

	@Override
	public void downloadedLarge(byte[] data) {
	}

	@Override
	public void downloadFailed(String uri) {
	}

	@Override
	public void doCaching(String name, byte[] data) {
	}
	@Override
	public void doCaching(String name, String data) {
	}
	@Override
	public void failedToCache(String name) {
	}
}
