/*
 * Shows one banner ad at a time from a list of entries downloaded at runtime. load creates the
 * parser and starts the banner download; when the text arrives it is parsed and the banner is
 * initialised. parsedAdIndex picks the current entry. refreshAd moves it forward and re-inits the
 * banner, and the click, name and id methods all read that entry. setActive will not stay active
 * while the banner has no sprite, and reports that case as a load failure.
 */
package com.gartelix.ads.view;

import com.gartelix.ads.GBAdManager;
import com.gartelix.ads.GBBanner;
import com.gartelix.ads.GBCallbackAd;
import com.gartelix.ads.GBGamesParser;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBScreenView;
import com.gartelix.net.GBDownloadAdapter;
import com.gartelix.net.GBDownloader;

public class GBBannerView extends GBScreenView {

	/**
	 * When true, every touch-up that gbAd.touchUp accepts also advances to the next entry through
	 * refreshAd.
	 */
	public boolean doCaching = true;
	public GBAdManager adManager;
	public GBGamesParser uriParser;
	public GBBanner gbAd;
	/**
	 * Index into uriParser of the shown entry, starting at 0; refreshAd and getAdName can move it.
	 */
	private int parsedAdIndex;
	
	public GBBannerView(GBAdManager adManager) {
		super();
		this.adManager = adManager;
		gbAd = new GBBanner(this);
	}
	
	/**
	 * Must run before any method that reads uriParser, because uriParser is created here. Parsing
	 * and gbAd.init run later, in the callback once the text has downloaded, not when load
	 * returns.
	 */
	public void load(GBDownloader downloader) {
		uriParser = new GBGamesParser(downloader);
		uriParser.startUriDownload(GBCallbackAd.GBAdType.GBBanner, new GBDownloadAdapter() {
			
			@Override
			public void downloadedText(String text) {
				uriParser.parse(text);
				gbAd.init();
			}
		});
	}
		
	public void align(float cX, float cY) {
		gbAd.align(cX, cY);
	}
	
	public void align(GBAligner.ALIGN alignX, GBAligner.ALIGN alignY, float cX, float cY) {
		gbAd.align(alignX, alignY, cX, cY);
	}
		
	/**
	 * autoShow is set before the base flag. If the view became active but the banner has no
	 * sprite, the flag is turned back off and a failure is reported, so the view is never left
	 * active with nothing to draw.
	 */
	@Override
	public void setActive(boolean active) {
		gbAd.setAutoShow(active);
		super.setActive(active);
		if (this.active && gbAd.spriteBanner == null) {
			super.setActive(false);
			GBAdManager.getInstance().callbackAd.failedToLoad(GBCallbackAd.GBAdType.GBBanner, "Sprite Null");
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Recentres the banner at half the virtual size, for example 400,240 for an 800x480
		// virtual screen, before the base resize.
		align(GBScreen.guiCam.getVirtualWidth() / 2f, GBScreen.guiCam.getVirtualHeight() / 2f);
		super.resize(width, height);
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void present(float deltaTime) {
		if (active) {
			gbAd.render(batch);
		}
	}

	@Override
	public void pause() {		
	}

	@Override
	public void resume() {
		gbAd.resume();
	}

	@Override
	public void dispose() {		
	}
	
	@Override
	public boolean backKeyPressed() {
		return false;
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Claims the touch only while active and inside the banner; otherwise returns false and
		// leaves the touch unclaimed.
		return active && gbAd.contains(touchPoint.x, touchPoint.y);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return active && gbAd.contains(touchPoint.x, touchPoint.y);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean take = false;
		// The touch counts as taken only when gbAd.touchUp returns true, which is also the only
		// case that can refresh.
		if (active && gbAd.touchUp(touchPoint.x, touchPoint.y)) {
			take = true;
			if (doCaching) {
				refreshAd();
			}
		}
		return take;
	}

	public void adClicked() {
		adManager.callbackAd.adClicked(GBCallbackAd.GBAdType.GBBanner, uriParser.get(parsedAdIndex));
		adManager.openGameUrl(GBCallbackAd.GBAdType.GBBanner, uriParser, parsedAdIndex);
		// After the last entry the banner hides itself.
		if (parsedAdIndex >= uriParser.size()-1) {
			// For example, with three entries the view hides once parsedAdIndex reaches 2.
			setActive(false);
		}
	}

	/**
	 * skipping may move the index off the current entry, and the increment then steps past it; if
	 * skipping returns 2, the next entry is 3. The index is not bounded against uriParser.size()
	 * here.
	 */
	public void refreshAd() {
		parsedAdIndex = adManager.skipping(uriParser, parsedAdIndex);
		parsedAdIndex++;
		gbAd.init();
	}
	
	/**
	 * Returns null when the list is empty or the index is past the last entry. Otherwise it stores
	 * the index that skipping returns, so calling it can change which entry getAdID and adClicked
	 * use later.
	 */
	public String getAdName() {
		String name = null;
		if (uriParser.size() > 0 && parsedAdIndex <= uriParser.size() - 1) {
			parsedAdIndex = adManager.skipping(uriParser, parsedAdIndex);
			name = uriParser.getName(parsedAdIndex);
		}
		return name;
	}
	
	public String getAdID() {
		return uriParser.getAdId(parsedAdIndex);
	}
}
