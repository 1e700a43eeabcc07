/*
 * Shows a full-screen interstitial ad. init builds an image name from the view's current ad, then
 * loads it from the external "gamewallet/" cache or downloads it; fixFull wraps the texture in a
 * sprite, and manage scales it and centres it on the GUI camera. render draws a mask, the ad and a
 * close element, and the touch methods turn a press and release inside the ad into view.adClicked.
 * Until a texture arrives, spriteFull is null, so render, manage and contains do nothing.
 */
package com.gartelix.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gartelix.ads.GBCallbackAd.GBAdType;
import com.gartelix.ads.view.GBFullView;
import com.gartelix.basic.GBScreen;
import com.gartelix.net.GBDownloadAdapter;
import com.gartelix.ui.GBElement;

public class GBFull {
	/**
	 * Distance in both axes from the ad sprite's position corner to the close element.
	 */
	public static float CLOSE_OFFSET = 40;
	public Sprite spriteFull, spriteMask, spriteClose;
	private GBFullView view;
	private GBElement closeElement;
	private String name;
	/**
	 * Set by a press on the ad and cleared on release, or when a drag leaves the ad; a click fires
	 * only while it is still set.
	 */
	private boolean touchDown;
	public boolean autoShow;
	
	public GBFull(GBFullView view) {
		this.view = view;
		Texture texture = new Texture("full/mask.png");
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		spriteMask = new Sprite(texture);
		spriteMask.setSize(GBScreen.guiCam.getMaxWidth(), GBScreen.guiCam.getMaxHeight());
		Texture textureC = new Texture("full/close.png");
		textureC.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		spriteClose = new Sprite(textureC);
		spriteClose.setSize(40, 40);
		closeElement = new GBElement(spriteClose, "close");
		closeElement.setDefaultDownSprite();
	}
	
	/**
	 * Disposes the previous ad texture first, so it can be called again for the next ad; ad name
	 * "x", ad ID 7 on an 800x480 virtual screen gives f_x_l_7.jpg.
	 */
	public void init() {
		touchDown = false;
		if (spriteFull != null)
			spriteFull.getTexture().dispose();
		spriteFull = null;
		String id = view.getAdName();
		String orient;
		if (GBScreen.guiCam.getVirtualWidth() > GBScreen.guiCam.getVirtualHeight())
			orient = "l";
		else orient = "p";
		if (id != null) {
			name = "f_" + id + "_" + orient + "_" + view.getAdID() + ".jpg";
    		if (!Gdx.files.external("gamewallet/" + name).exists()) {
    			view.adManager.log(name + " doesn't exists");
    			// On a cache miss the image is fetched; the adapter caches its bytes if external
    			// storage is available, and on failure it reports the error and asks the view to
    			// refresh.
    			view.adManager.downloader.downloadImage(GBAdManager.defaultSite + "css/images/full/", name, new GBDownloadAdapter() {
    				@Override
					public void downloadedImage(Texture texture) {
    					fixFull(texture);
    					view.adManager.callbackAd.adServed(GBAdType.GBFull, name);
					}
    				@Override
    				public void doCaching(String name, byte[] data) {
    					if (Gdx.files.isExternalStorageAvailable())
    						Gdx.files.external("gamewallet/" + name).writeBytes(data, false);
    					super.doCaching(name, data);
    				}
    				@Override
    				public void downloadFailed(String msg) {
    					spriteFull = null;
    					view.adManager.callbackAd.failedToLoad(GBAdType.GBFull, msg);
    					view.refreshAd();
    				}
    			});
    			
    		} else {
    			view.adManager.log(name + " exists");
    			view.adManager.callbackAd.adServed(GBAdType.GBFull, name);
    			// On a cache hit adServed is reported at once, while the texture is built later on
    			// the rendering thread.
    			Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
	    				fixFull("gamewallet/" + name);
					}
				});
    		}
		} else {
			// A null ad name is reported as NO_MORE_ADS and leaves nothing to draw.
			spriteFull = null;
			view.adManager.callbackAd.failedToLoad(GBAdType.GBFull, "NO_MORE_ADS");
		}
	}
	
	public void resize(float width, float height) {
		spriteMask.setSize(width, height);
		manage();
	}
	
	/**
	 * Any exception while creating the texture from the cached file is reported as
	 * ERROR_CREATING_TEXTURE rather than thrown.
	 */
	private void fixFull(String name) {
		try {
			fixFull(new Texture(Gdx.files.external(name)));
		} catch (Exception e) {
			view.adManager.callbackAd.failedToLoad(GBAdType.GBFull, "ERROR_CREATING_TEXTURE");
		}
	}
	
	private void fixFull(Texture texture) {
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		spriteFull = new Sprite(texture);
		
		manage();
		if (autoShow)
			view.adManager.gbFullView.setActive(true);
	}
	
	/**
	 * The mask keeps the size set by the constructor or resize and is only re-centred here.
	 */
	private void manage() {
		if (spriteFull != null) {
			manageSize(spriteFull.getWidth(), spriteFull.getHeight());
			spriteFull.setPosition(GBScreen.guiCam.position.x - spriteFull.getWidth() / 2, 
					GBScreen.guiCam.position.y - spriteFull.getHeight() / 2);
			
			closeElement.setElementPosition(spriteFull.getX() + CLOSE_OFFSET, spriteFull.getY() + CLOSE_OFFSET);
			
			spriteMask.setPosition(GBScreen.guiCam.position.x - spriteMask.getWidth() / 2, 
					GBScreen.guiCam.position.y - spriteMask.getHeight() / 2);
		}
	}
	
	// Fits the ad into 75% of the virtual screen, keeping its aspect ratio
	public void manageSize(float width, float height) {
		float maxWidth = GBScreen.guiCam.getVirtualWidth() * 0.75f;
		float maxHeight = GBScreen.guiCam.getVirtualHeight() * 0.75f;
		float sclW = width / maxWidth;
		float sclH = height / maxHeight;
		float virtualWidth = 0, virtualHeight = 0;
		// On an 800x480 virtual screen (limits 600x360), a 1024x512 image becomes 600x300; a
		// 1000x900 image first gets height 540, which exceeds 360, so it falls back to 400x360.
		if (width > height) {
			virtualWidth = maxWidth;
			virtualHeight = height / sclW;
			if (virtualHeight > maxHeight) {
				virtualHeight = maxHeight;
				virtualWidth = width / sclH;
			}
		} else {
			virtualHeight = maxHeight;
			virtualWidth = width / sclH;
			if (virtualWidth > maxWidth) {
				virtualWidth = maxWidth;
				virtualHeight = height / sclW;
			}
		}
		spriteFull.setSize(virtualWidth, virtualHeight);
	}
	
	public void resume() {
		
	}
	
	public void render(SpriteBatch batch) {
		if (spriteFull != null) {
			// while pressed, the mask is drawn over the ad to darken it
			if (!touchDown)
				spriteMask.draw(batch);
			spriteFull.draw(batch);
			if (touchDown)
				spriteMask.draw(batch);
			closeElement.draw(batch);
		}
	}

	/**
	 * Returns true when the close element takes the press or the press lands on the ad, which arms
	 * touchDown; presses elsewhere are not consumed.
	 */
	public boolean touchDown(float x, float y, int pointer, int button) {
		if (closeElement.touchDown(x, y, pointer))
			return true;
		else if (contains(x, y))
			touchDown = true;
		else return false;
		return true;
	}

	public boolean touchDragged(float x, float y, int pointer) {
		if (closeElement.touchDragged(x, y, pointer))
			return true;
		else if (contains(x, y))
			return true;
		else touchDown = false;
		return false;
	}

	/**
	 * A click fires only if touchDown was armed and the release is still inside the ad; otherwise
	 * the flag is cleared, and true is returned only when the close element takes the release.
	 */
	public boolean touchUp(float x, float y, int pointer, int button) {
		if (closeElement.touchUp(x, y, pointer)) {
			return true;
		} else if (touchDown && contains(x, y)) {
			touchDown = false;
			view.adClicked();
		} else touchDown = false;
		return false;
	}
	
	public boolean contains(float x, float y) {
		return spriteFull != null && spriteFull.getBoundingRectangle().contains(x, y);
	}

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public String getName() {
		return name;
	}
}
