package com.gartelix.ads;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.gartelix.ads.GBCallbackAd.GBAdType;
import com.gartelix.net.GBDownloadAdapter;
import com.gartelix.net.GBDownloadListener;
import com.gartelix.net.GBDownloader;

import java.util.ArrayList;

public class GBGamesParser {
	private ArrayList<GBAdInfo> infos;
	public GBDownloader downloader;
	private boolean showLog;
	
	public GBGamesParser(GBDownloader adResponse) {
		infos = new ArrayList<GBAdInfo>();
		showLog = false;
		downloader = adResponse;
	}
	
	/**
	 * Builds the list from a bundled file instead of downloading; no downloader is set on this
	 * path.
	 */
	public GBGamesParser(String localFile) {
		this(localFile, false);
	}
	
	public GBGamesParser(String localFile, boolean showLog) {
		infos = new ArrayList<GBAdInfo>();
		this.showLog = showLog;
		if (localFile != null) {
			parse(Gdx.files.internal(localFile).readString());
			if (this.showLog)
				printUris();
		}
	}
	
	public void parse(String data) {
		try {
			infos.clear();
			// Commas, quotes and line breaks are all separators and runs collapse, so each record
			// must yield exactly four non-empty tokens: name, package, Apple ID, ad ID. Leading
			// separators are dropped first, so they yield no empty token.
			String delims = "[,\"\\r\\n]+";
			String[] tokens = data.replaceFirst("^" + delims, "").split(delims);
			for (int i = 0; i < tokens.length; i+=4)
				infos.add(new GBAdInfo(tokens[i], tokens[i + 1], tokens[i + 2], tokens[i + 3]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void printUris() {
		System.out.println("links");
		int size = infos.size();
		for (int i = 0; i < size; i++)
			System.out.print(i + " : " + get(i));
	}
	
	public GBAdInfo get(int index) {
		return infos.get(index);
	}
	
	public String getName(int index) {
		return get(index).getName();
	}
	
	public String getPkgName(int index) {
		return get(index).getPkgName();
	}
	
	public String getAppleId(int index) {
		return get(index).getAppleId();
	}
	
	public String getAdId(int index) {
		return get(index).getAdId();
	}
	
	public int size() {
		return infos.size();
	}
	
	public boolean compareName(int index, String name) {
		return get(index).getName().equals(name);
	}

	public ArrayList<GBAdInfo> getInfos() {
		return infos;
	}
	
	/**
	 * Starts downloading the links file for the given ad type and parses it when received
	 * @param adType - the type of the ad to associate the links with
	 */
	public void startUriDownload(GBAdType adType) {
		startUriDownload(GBAdManager.defaultSite, defaultFileName(adType), new GBDownloadAdapter() {
			@Override
			public void downloadedText(String data) {
				parse(data);
			}
		});
	}
	public void startUriDownload(GBAdType adType, GBDownloadListener adResponse) {
		startUriDownload(GBAdManager.defaultSite, defaultFileName(adType), adResponse);
	}
	public void startUriDownload(String site, String fileName, GBDownloadListener adResponse) {
		downloader.downloadText(site, fileName, adResponse);
	}
	
	public String defaultFileName(GBAdType adType) {
		// iOS reads a separate list, e.g. linksiOSGBIcon.txt versus linksGBIcon.txt.
		return Gdx.app.getType() == Application.ApplicationType.iOS ? "linksiOS" + adType.name() + ".txt" : "links" + adType.name() + ".txt"; 
	}
	
}
