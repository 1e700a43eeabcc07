/*
 * Shows several ads as bubbles over a full-screen mask. After download, the entries are parsed,
 * filtered into the indices of games that are not installed, and those indices are handed to the
 * bubbles. setActive refuses to open when there are no bubbles, and resets the layout on each
 * opening. Touches outside the bubbles close the view or, through setActiveOne, defer to the
 * listener. The onlyFirst flag makes sure the touch-up ending that gesture is still consumed.
 * Bubble callbacks pass an index straight into uriParser for clicks, names and ids.
 */
package com.gartelix.ads.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gartelix.ads.GBAdManager;
import com.gartelix.ads.GBBubbles;
import com.gartelix.ads.GBCallbackAd;
import com.gartelix.ads.GBGamesParser;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBScreenView;
import com.gartelix.net.GBDownloadAdapter;
import com.gartelix.net.GBDownloader;

import java.util.ArrayList;

public class GBMoreView extends GBScreenView {
	
	/**
	 * stateActive receives the resulting state after each setActive call; stateOnlyFirst is sent
	 * by manageOnlyFirst.
	 */
	public static interface GBMoreViewListener {
		void stateActive(boolean active);
		void stateOnlyFirst(boolean active);
	}
	
 	public GBAdManager adManager;
	/**
	 * The mask's texture is created in the constructor and released in dispose.
	 */
	public Sprite spriteMask;	
	public GBGamesParser uriParser;
	public GBBubbles gbAd;
	/**
	 * When true, the back key or a touch outside the bubbles closes the view directly, without
	 * consulting gbAd.onlyFirst.
	 */
	public boolean disableOnlyFirst;
	
	/**
	 * Set when a touchDown closes or hands off the view, and cleared by the next touchUp, which
	 * then still returns true.
	 */
	private boolean onlyFirst;
	/**
	 * Indices of entries passed to findNonInsalledIndices after parsing and then to gbAd.init.
	 */
	public ArrayList<Integer> nonInstalledIDs = new ArrayList<Integer>();
	private GBMoreViewListener listener;
	
	public GBMoreView(GBAdManager adManager) {
		super();
		this.adManager = adManager;		
		// Until the first resize, the mask is sized to the camera's maximum dimensions rather than
		// the virtual ones.
		spriteMask = new Sprite(new Texture("full/mask.png"));
		spriteMask.setSize(GBScreen.guiCam.getMaxWidth(), GBScreen.guiCam.getMaxHeight());
		gbAd = new GBBubbles(this);
	}
	
	public void load(GBDownloader downloader) {
		uriParser = new GBGamesParser(downloader);
		uriParser.startUriDownload(GBCallbackAd.GBAdType.GBMore, new GBDownloadAdapter() {
			
			@Override
			public void downloadedText(String text) {
				uriParser.parse(text);
				// Order matters: the list must be parsed before it is filtered, and filtered
				// before the bubbles are initialised.
				adManager.findNonInsalledIndices(nonInstalledIDs, uriParser);
				gbAd.init(nonInstalledIDs);
			}
		});
	}
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		if (this.active) {
			// For example, setActive(true) with zero bubbles leaves the view inactive and tells
			// the listener false.
			if (gbAd.getNoOfBubbles() == 0) {
				super.setActive(false);
				if(listener != null)
					listener.stateActive(this.active);
				return;
			}
			// On each opening the layout is recomputed from the camera, since resize ignores its
			// arguments here, and then the bubbles are reset to their start.
			resize(0, 0);
			gbAd.resetToStart();
		}
		if(listener != null)
			listener.stateActive(this.active);
	}
	
	public void setActiveOne() {
		// When gbAd.onlyFirst() is false the view closes; otherwise the listener is told through
		// stateOnlyFirst(true) and the view stays open.
		if (!gbAd.onlyFirst()) {
			setActive(false);
		} else {
			manageOnlyFirst();
		}
	}
	
	@Override
	public void update(float deltaTime) {
		if (active) {
			gbAd.update(deltaTime);
		}
	}

	@Override
	public void present(float deltaTime) {
		if (active) {
			gbAd.render(spriteMask, batch);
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
	public void resize(int width, int height) {
		// The bubbles are centred at half the virtual size, while the mask covers the whole
		// virtual area.
		gbAd.resize(GBScreen.guiCam.getVirtualWidth() / 2f, GBScreen.guiCam.getVirtualHeight() / 2f);
		spriteMask.setSize(GBScreen.guiCam.getVirtualWidth(), GBScreen.guiCam.getVirtualHeight());
		super.resize(width, height);
	}
	
	@Override
	public void dispose() {
		spriteMask.getTexture().dispose();
	}

	@Override
	public boolean backKeyPressed() {
		if (active) {
			if (disableOnlyFirst) {
				setActive(false);
			} else if (gbAd.enabled()) {
				setActiveOne();
			} else {
				// While active, the key is claimed only if the view closed or was handed off; if
				// gbAd is not enabled, it returns false.
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Reset on every press, so only a press that closes or hands off the view marks its
		// release.
		onlyFirst = false;
		boolean take = false;
		if (active) {
			take = true;
			// A press the bubbles do not take closes or hands off the view when allowed.
			if (!gbAd.touchDown(touchPoint.x, touchPoint.y)) {
				if (disableOnlyFirst) {
					setActive(false);
					onlyFirst = true;
					return true;
				} else if (gbAd.enabled()) {
					setActiveOne();
					onlyFirst = true;
					return true;
				} else {
					take = false;
				}
			}
			// A press the bubbles take is claimed only while gbAd.enabled() holds.
			if (take && (gbAd.enabled())) {
				take = true;
			} else
				take = false;
		}
		return take;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		boolean take = false;
		if (active) {
			take = true;
			// The empty branch keeps take true when the bubbles accept the drag.
			if (gbAd.touchDragged(touchPoint.x, touchPoint.y)) {
			} else if (gbAd.enabled()) {
				take = true;
			} else
				take = false;
		}
		return take;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean take = false;
		if (active) {
			take = true;
			// This release ends a press that already closed or handed off the view, so it is
			// claimed without being forwarded.
			if (onlyFirst) onlyFirst = false;
			else if (gbAd.touchUp(touchPoint.x, touchPoint.y)) {
			} else take = false;
		} else {
			// The view may already be inactive after such a press, yet its release is still
			// claimed once.
			if (onlyFirst) onlyFirst = false;
			else take = false;
		}
		return take;
	}

	public void manageOnlyFirst() {
		manageOnlyFirst(true);
	}

	public void manageOnlyFirst(boolean enabled) {
		if(listener != null)
			listener.stateOnlyFirst(enabled);
	}

	public void setListener(GBMoreViewListener listener) {
		this.listener = listener;
	}
	
	/**
	 * bubbleIndex indexes uriParser directly, with no skipping or bounds check.
	 */
	public void adClicked(int bubbleIndex) {
		adManager.callbackAd.adClicked(GBCallbackAd.GBAdType.GBMore, uriParser.get(bubbleIndex));
		adManager.openGameUrl(GBCallbackAd.GBAdType.GBMore, uriParser, bubbleIndex);
	}
	
	public String getAdName(int bubbleIndex) {
		// Null for an empty list or an index past the end; unlike the other views, no skipping is
		// applied.
		return uriParser.size() > 0 && bubbleIndex <= uriParser.size() - 1 ? uriParser.getName(bubbleIndex) : null;
	}

	public String getAdID(int bubbleIndex) {
		return uriParser.getAdId(bubbleIndex);
	}
}
