/*
 * Shows a full-screen ad chosen from a downloaded list, following the same load, parse and init
 * flow as the other ad views. While active it claims every touch and the back key. When
 * gbAd.touchUp returns true, the view hides and can advance to the next entry. Every change of
 * visibility goes through show, which refuses activation without a sprite and passes the final
 * state to an optional listener.
 */
package com.gartelix.ads.view;

import com.gartelix.ads.GBAdManager;
import com.gartelix.ads.GBCallbackAd;
import com.gartelix.ads.GBFull;
import com.gartelix.ads.GBGamesParser;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBScreenView;
import com.gartelix.net.GBDownloadAdapter;
import com.gartelix.net.GBDownloader;

public class GBFullView extends GBScreenView {
	/**
	 * Receives the resulting active state after each show call, including false when an activation
	 * was refused.
	 */
	public static interface GBFullViewListener {
		void stateActive(boolean active);
	}
	
	/**
	 * When true, hiding the ad through touchUp also advances to the next entry.
	 */
	public boolean doCaching = true;
	public GBAdManager adManager;
	public GBGamesParser uriParser;
	public GBFull gbAd;
	/**
	 * Index into uriParser of the current entry, moved only by refreshAd and getAdName.
	 */
	private int parsedAdIndex;
	private GBFullViewListener listener;
	
	public GBFullView(GBAdManager adManager) {
		super();
		this.adManager = adManager;		
		gbAd = new GBFull(this);
	}
	
	/**
	 * Must run before any method that reads uriParser. Parsing and gbAd.init happen in the
	 * callback, after the download completes.
	 */
	public void load(GBDownloader downloader) {
		uriParser = new GBGamesParser(downloader);
		uriParser.startUriDownload(GBCallbackAd.GBAdType.GBFull, new GBDownloadAdapter() {
			
			@Override
			public void downloadedText(String text) {
				uriParser.parse(text);
				gbAd.init();
			}
		});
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
		// The ad is resumed only while the view is active.
		if (active) {
			gbAd.resume();
		}
	}

	@Override
	public void dispose() {		
	}
	
	@Override
	public boolean backKeyPressed() {
		// Returning true while active claims the back key; when inactive the key is left to
		// others.
		if (active) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean take = false;
		// While active, every touch is forwarded and claimed, wherever it lands.
		if (active) {
			take = true;
			gbAd.touchDown(touchPoint.x, touchPoint.y, pointer, button);
		}
		return take;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		boolean take = false;
		if (active) {
			take = true;
			gbAd.touchDragged(touchPoint.x, touchPoint.y, pointer);
		}
		return take;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean take = false;
		if (active) {
			take = true;
			// The view is hidden before refreshAd, so the next entry is prepared while nothing is
			// shown.
			if (gbAd.touchUp(touchPoint.x, touchPoint.y, pointer, button)) {
				setActive(false);
				if (doCaching) {
					refreshAd();
				}
			}
		}
		return take;
	}
	
	/**
	 * Unlike a direct show call, this also updates autoShow to match the requested state.
	 */
	@Override
	public void setActive(boolean active) {
		gbAd.setAutoShow(active);
		show(active);
	}

	public void show(boolean active) {
		// After super.setActive, this.active holds the result. For example, show(true) with a null
		// spriteFull turns the view back off, reports the failure, and hands the listener false.
		super.setActive(active);
		if (this.active && gbAd.spriteFull == null) {
			super.setActive(false);
			GBAdManager.getInstance().callbackAd.failedToLoad(GBCallbackAd.GBAdType.GBFull, "Sprite Null active " + this.active);
		}
		if(listener != null)
		listener.stateActive(this.active);
	}
	
	/**
	 * Advances to the next entry and enables autoShow without changing the view's own active flag.
	 */
	public void loadNewAd() {
		refreshAd();
		gbAd.setAutoShow(true);
	}
	
	@Override
	public void resize(int width, int height) {
		// The full ad is sized to the whole virtual screen, not centred like the banner.
		gbAd.resize(GBScreen.guiCam.getVirtualWidth(), GBScreen.guiCam.getVirtualHeight());
		super.resize(width, height);
	}

	public void setListener(GBFullViewListener listener) {
		this.listener = listener;
	}

	public void adClicked() {
		adManager.callbackAd.adClicked(GBCallbackAd.GBAdType.GBFull, uriParser.get(parsedAdIndex));
		adManager.openGameUrl(GBCallbackAd.GBAdType.GBFull, uriParser, parsedAdIndex);
	}

	/**
	 * skipping may move the index off the current entry, and the increment steps past it, with no
	 * bound check against the list size.
	 */
	public void refreshAd() {
		parsedAdIndex = adManager.skipping(uriParser, parsedAdIndex);
		parsedAdIndex++;
		gbAd.init();
	}
	
	public String getAdName() {
		String name = null;
		// Null for an empty list or an out-of-range index; otherwise skipping's result is stored,
		// which changes the entry used by later calls.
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
