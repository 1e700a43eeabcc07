/*
 * Holds one more-apps entry: package name, app name, call-to-action text and two images. Data
 * only, with no logic.
 */
package com.ixretra.moreapp;

import android.graphics.Bitmap;

public class AdInfo {

	private String pkg_name, app_name, cta_text;
	
	private ImageInfo featureInfo,iconInfo;
	
	public String getPkg_name() {
		return pkg_name;
	}
	public String getCta_text() {
		return cta_text;
	}
	public void setCta_text(String cta_text) {
		this.cta_text = cta_text;
	}
	public void setPkg_name(String pkg_name) {
		this.pkg_name = pkg_name;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public ImageInfo getFeatureInfo() {
		return featureInfo;
	}
	public void setFeatureInfo(ImageInfo featureInfo) {
		this.featureInfo = featureInfo;
	}
	public ImageInfo getIconInfo() {
		return iconInfo;
	}
	public void setIconInfo(ImageInfo iconInfo) {
		this.iconInfo = iconInfo;
	}
	/**
	 * Url and original width and height of one image; the list screen passes the dimensions to
	 * AdvertView as its aspect ratio.
	 */
	public static class ImageInfo {
		/**
		 * image url
		 */
		public String url;
		public Bitmap image;
		/**
		 * original height of image
		 */
		public int height;
		/**
		 * original width of image
		 */
		public int width;
	}
	
}
