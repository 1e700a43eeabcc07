/*
 * Loads an icon ad image named from the view's current ad, reading it from the external
 * "gamewallet/" cache or downloading and caching it. Once the texture exists, fixFull sizes the
 * sprite and places it using the anchor and alignment stored by the last align call. render pulses
 * its alpha every frame, and touchUp reports a click to the view. Until an image loads, spriteIcon
 * is null, which makes rendering, placement and hit tests no-ops.
 */
package com.gartelix.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ads.GBCallbackAd.GBAdType;
import com.gartelix.ads.view.GBIconView;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBScreen;
import com.gartelix.net.GBDownloadAdapter;

/**
 * Icon ad: loads the icon image (cached on external storage) and draws it with a pulsing alpha.
 */
public class GBIcon {
	/**
	 * Every icon is forced to ICON_SIZE square whatever the image size; the offsets are added
	 * after alignment.
	 */
	public static float ICON_SIZE = 90, OFFSET_X = 0, OFFSET_Y = 0;
	private Vector2 position;
	public Sprite spriteIcon;
	public GBIconView view;
	public boolean autoShow;
	private String name;
	private GBAligner.ALIGN alignX, alignY;
	private float alpha;
	/**
	 * Direction of the alpha pulse, +1 rising or -1 falling.
	 */
	private int _dirAlpha = 1;
	public static float ANI_SPEED = 0.015f;
	
	public GBIcon(GBIconView view) {
		position = new Vector2();
		alignX = GBAligner.ALIGN.CENTER;
		alignY = GBAligner.ALIGN.BOTTOM;
		this.view = view;
		align(GBScreen.guiCam.getVirtualWidth() / 2, GBScreen.guiCam.getVirtualHeight() / 2);
	}
	
	/**
	 * The name has no orientation part: ad name "x" with ad ID 7 gives i_x_7.png.
	 */
	public void init() {
		if (spriteIcon != null)
			spriteIcon.getTexture().dispose();
		spriteIcon = null;
		String id = view.getAdName();
		if (id != null) {
			name = "i_" + id + "_" + view.getAdID() + ".png";
    		if (!Gdx.files.external("gamewallet/" + name).exists()) {
    			view.adManager.log(name + " doesn't exists");
    			// Here adServed is reported before the sprite is built; a failed download clears
    			// the icon and asks the view to refresh.
    			view.adManager.downloader.downloadImage(GBAdManager.defaultSite + "css/images/more/", name, new GBDownloadAdapter() {
    				@Override
					public void downloadedImage(Texture texture) {
    					view.adManager.callbackAd.adServed(GBAdType.GBIcon, name);
    					fixFull(texture);
					}
    				@Override
    				public void doCaching(String name, byte[] data) {
    					if (Gdx.files.isExternalStorageAvailable())
    						Gdx.files.external("gamewallet/" + name).writeBytes(data, false);
    					super.doCaching(name, data);
    				}
    				@Override
    				public void downloadFailed(String msg) {
    					spriteIcon = null;
    					view.adManager.callbackAd.failedToLoad(GBAdType.GBIcon, msg);
    					view.refreshAd();
    				}
    			});
    			
    		} else {
    			view.adManager.log(name + " exists");
    			view.adManager.callbackAd.adServed(GBAdType.GBIcon, name);
    			// Texture creation is deferred to the rendering thread, while adServed has already
    			// been reported.
    			Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
	    				fixFull("gamewallet/" + name);
					}
				});
    		}
		} else {
			spriteIcon = null;
			view.adManager.callbackAd.failedToLoad(GBAdType.GBIcon, "NO_MORE_ADS");
		}
	}
	
	private void fixFull(String name) {
		try {
			fixFull(new Texture(Gdx.files.external(name)));
		} catch (Exception e) {
			view.adManager.callbackAd.failedToLoad(GBAdType.GBIcon, "ERROR_CREATING_TEXTURE");
		}
	}
	
	private void fixFull(Texture texture) {
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		spriteIcon = new Sprite(texture);
		spriteIcon.setSize(ICON_SIZE,  ICON_SIZE);
		// The origin at the centre makes any scaling or rotation act around the icon's middle.
		spriteIcon.setOrigin(ICON_SIZE / 2, ICON_SIZE / 2);
		// The anchor stored by the last align applies; by default the icon sits at the horizontal
		// centre of the screen, its bottom edge at the bottom.
		manageSprite();
		if (autoShow)
			view.setActive(true);
	}
	
	public void render(SpriteBatch batch) {
		if (spriteIcon != null) {
			// Alpha starts at 0, is clamped to 0.7 on the first frame, then moves 0.015 per frame,
			// taking 20 frames to reach 1 and 20 to return, where the direction flips.
			alpha += (ANI_SPEED * _dirAlpha);
			alpha = MathUtils.clamp(alpha, 0.7f, 1f);
			if (alpha >= 1)
				_dirAlpha = -1;
			else if (alpha <= 0.7f)
				_dirAlpha = 1;
			spriteIcon.draw(batch, alpha);
		}
	}
	
	public void align(float cX, float cY) {
		align(alignX, alignY, cX, cY);
	}
	
	
	/**
	 * Stores the alignment and anchor even before an image exists, so a later fixFull places the
	 * icon with them.
	 */
	public void align(GBAligner.ALIGN alignX, GBAligner.ALIGN alignY, float cX, float cY) {
		this.alignX = alignX;
		this.alignY = alignY;
		position.set(view.adManager.aligner.alignValue(alignX, cX, 0), view.adManager.aligner.alignValue(alignY, cY, 0));
		manageSprite();
	}
	
	private void manageSprite() {
		if (spriteIcon != null) {
			float newX = position.x, newY = position.y;
			// The anchor is turned into the sprite's lower-left corner: with the 90-unit icon,
			// CENTER shifts it 45 left and TOP moves it 90 down.
			switch (alignX) {
				case LEFT:
					break;
				case RIGHT:
					newX-=spriteIcon.getWidth();
					break;
				case CENTER:
					newX-=spriteIcon.getWidth()/2;
					break;
			}
			
			switch (alignY) {
				case TOP:
					newY-=spriteIcon.getHeight();
					break;
				case BOTTOM:
					break;
				case CENTER:
					newY-=spriteIcon.getHeight()/2;
					break;
			}
			
			newX += OFFSET_X;
			newY += OFFSET_Y;
			spriteIcon.setPosition(newX, newY);
		}
	}
	
	/**
	 * There is no press tracking here: any release inside the icon counts as a click.
	 */
	public boolean touchUp(float x, float y) {
		if (contains(x, y)) {
			view.adClicked();
			return true;
		}
		return false;
	}
	
	public boolean contains(float x, float y) {
		return spriteIcon != null && spriteIcon.getBoundingRectangle().contains(x, y);
	}

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public void resume() {
		
	}
	
	public String getName() {
		return name;
	}
}
