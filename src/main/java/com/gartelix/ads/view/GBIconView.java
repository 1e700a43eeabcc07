/*
 * Shows a single icon ad and cycles through a downloaded list of entries. load creates the parser
 * and starts the icon download; the callback parses the text and initialises the icon. Every
 * accepted tap advances to the next entry. A click reports the current entry, opens its URL, and
 * hides the view after the last entry. setActive turns the view back off and reports a failure if
 * the icon has no sprite.
 */
package com.gartelix.ads.view;

import com.gartelix.ads.GBAdManager;
import com.gartelix.ads.GBCallbackAd;
import com.gartelix.ads.GBGamesParser;
import com.gartelix.ads.GBIcon;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBScreenView;
import com.gartelix.net.GBDownloadAdapter;
import com.gartelix.net.GBDownloader;

public class GBIconView extends GBScreenView {

	public GBAdManager adManager;
	public GBGamesParser uriParser;
	public GBIcon gbAd;
	/**
	 * Index into uriParser of the shown entry, starting at 0; refreshAd and getAdName move it.
	 */
	private int parsedAdIndex;
	
	public GBIconView(GBAdManager adManager) {
		super();
		this.adManager = adManager;		
		gbAd = new GBIcon(this);
	}
	
	/**
	 * Must be called before anything that reads uriParser. The icon is initialised only inside the
	 * callback, after the text is parsed.
	 */
	public void load(GBDownloader downloader) {
		uriParser = new GBGamesParser(downloader);
		uriParser.startUriDownload(GBCallbackAd.GBAdType.GBIcon, new GBDownloadAdapter() {
			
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
	 * If activation leaves the view active without an icon sprite, the flag is switched back off
	 * and the failure is reported.
	 */
	@Override
	public void setActive(boolean active) {
		gbAd.setAutoShow(active);
		super.setActive(active);
		if (this.active && gbAd.spriteIcon == null) {
			super.setActive(false);
			GBAdManager.getInstance().callbackAd.failedToLoad(GBCallbackAd.GBAdType.GBIcon, "Sprite Null");
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Centres the icon at half the virtual size, for example 400,240 on an 800x480 virtual
		// screen.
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
		// Claims the touch only while active and inside the icon; otherwise returns false.
		return active && gbAd.contains(touchPoint.x, touchPoint.y);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return active && gbAd.contains(touchPoint.x, touchPoint.y);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean take = false;
		// There is no caching flag here, so each touch-up that gbAd.touchUp accepts always
		// advances the entry.
		if (active && gbAd.touchUp(touchPoint.x, touchPoint.y)) {
			take = true;
			refreshAd();
		}
		return take;
	}
	
	public void adClicked() {
		adManager.callbackAd.adClicked(GBCallbackAd.GBAdType.GBIcon, uriParser.get(parsedAdIndex));
		adManager.openGameUrl(GBCallbackAd.GBAdType.GBIcon, uriParser, parsedAdIndex);
		// After the last entry the icon hides itself.
		if (parsedAdIndex >= uriParser.size()-1) {
			// For example, with four entries the view hides when parsedAdIndex is 3 or higher.
			setActive(false);
		}
	}

	/**
	 * The index is first passed through skipping and then incremented, for example 1 to 2 if
	 * skipping leaves it unchanged. No upper bound is applied.
	 */
	public void refreshAd() {
		parsedAdIndex = adManager.skipping(uriParser, parsedAdIndex);
		parsedAdIndex++;
		gbAd.init();
	}
	
	public String getAdName() {
		String name = null;
		// Null when the list is empty or the index is past the end; otherwise the index is
		// replaced by skipping's result before the name is read.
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
