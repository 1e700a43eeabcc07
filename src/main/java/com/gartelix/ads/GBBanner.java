/*
 * Loads, positions, draws and hit-tests a single banner image for a GBBannerView. init takes the
 * view's current ad and reads its image from the external gamewallet cache, or downloads and
 * caches it, then turns it into spriteBanner. Success and failure are reported through the
 * manager's GBCallbackAd. Placement is an anchor plus a horizontal and a vertical alignment, kept
 * so the sprite can be placed whenever it arrives.
 */
package com.gartelix.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ads.view.GBBannerView;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBScreen;
import com.gartelix.net.GBDownloadAdapter;

public class GBBanner {

	private String name;

	public boolean autoShow;

	public Sprite spriteBanner;

	private GBAligner.ALIGN alignX = GBAligner.ALIGN.CENTER;
	private GBAligner.ALIGN alignY = GBAligner.ALIGN.BOTTOM;

	private Vector2 position = new Vector2();

	public GBBannerView view;

	public GBBanner( GBBannerView view ) {
		this.view = view;
		align( GBScreen.guiCam.getVirtualWidth() / 2, GBScreen.guiCam.getVirtualHeight() / 2 );
	}

	public void init() {
		// Frees the previous banner's texture before replacing it, so repeated init calls don't
		// leak GPU memory.
		if ( spriteBanner != null ) spriteBanner.getTexture().dispose();
		spriteBanner = null;

		String id = view.getAdName();

		if ( id != null ) {
			// The name serves as both cache key and download file name; for example, ad name x and
			// ad id 7 give b_x_7.jpg.
			name = "b_" + id + "_" + view.getAdID() + ".jpg";

			if ( !Gdx.files.external( "gamewallet/" + name ).exists() ) {
				view.adManager.log( name + " doesn't exists" );

				view.adManager.downloader.downloadImage( view.adManager.defaultSite + "css/images/banner/", name,
						new GBDownloadAdapter() {

					@Override
					public void downloadedImage( Texture texture ) {
						view.adManager.callbackAd.adServed( GBCallbackAd.GBAdType.GBBanner, GBBanner.this.name );
						fixFull( texture );
					}

					@Override
					public void doCaching( String name, byte[] dataBuffer ) {
						// Writing the raw bytes to the external cache lets the next init find the
						// file and skip the network.
						if ( Gdx.files.isExternalStorageAvailable() )
							Gdx.files.external( "gamewallet/" + name ).writeBytes( dataBuffer, false );

						super.doCaching( name, dataBuffer );
					}

					@Override
					public void downloadFailed( String uri ) {
						// On failure the sprite is cleared, the failure is reported and the view
						// is asked for another ad.
						spriteBanner = null;
						view.adManager.callbackAd.failedToLoad( GBCallbackAd.GBAdType.GBBanner, uri );
						view.refreshAd();
					}
				} );
			}
			else {
				view.adManager.log( name + " exists" );
				view.adManager.callbackAd.adServed( GBCallbackAd.GBAdType.GBBanner, name );
				// Creating the texture is posted to the render thread, where the GL context lives.
				Gdx.app.postRunnable( new Runnable() {
					public void run() {
						fixFull( "gamewallet/" + GBBanner.this.name );
					}
				} );
			}
		}
		else {
			// When the view has no ad name, NO_MORE_ADS is reported and nothing is downloaded.
			spriteBanner = null;
			view.adManager.callbackAd.failedToLoad( GBCallbackAd.GBAdType.GBBanner, "NO_MORE_ADS" );
		}
	}

	private void fixFull( String name ) {
		// A missing or undecodable file is reported as ERROR_CREATING_TEXTURE rather than thrown.
		try {
			fixFull( new Texture( Gdx.files.external( name ) ) );
		} catch ( Exception e ) {
			view.adManager.callbackAd.failedToLoad( GBCallbackAd.GBAdType.GBBanner, "ERROR_CREATING_TEXTURE" );
		}
	}

	private void fixFull( Texture texture ) {
		texture.setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );
		spriteBanner = new Sprite( texture );

		// Places the banner at the anchor stored by the last align, by default against the centre
		// point of the virtual GUI screen.
		manageSprite();

		// With autoShow set, the banner view turns itself on as soon as the image is ready.
		if ( autoShow ) view.adManager.gbBannerView.setActive( true );
	}

	public void render( SpriteBatch batch ) {
		if ( spriteBanner != null ) spriteBanner.draw( batch );
	}

	public void align( float cX, float cY ) {
		align( alignX, alignY, cX, cY );
	}

	/**
	 * The stored alignment also applies to banners loaded later; a sprite already loaded is
	 * repositioned at once.
	 */
	public void align( GBAligner.ALIGN alignX, GBAligner.ALIGN alignY, float cX, float cY ) {
		this.alignX = alignX;
		this.alignY = alignY;
		position.set( view.adManager.aligner.alignValue( alignX, cX, 0 ), view.adManager.aligner.alignValue( alignY,
				cY, 0 ) );

		manageSprite();
	}

	/**
	 * Shifts the anchor by the sprite size: RIGHT subtracts the full width, CENTER half and LEFT
	 * nothing, and TOP, CENTER and BOTTOM do the same with the height. For example, anchor x 240
	 * with CENTER and width 320 gives x 80.
	 */
	private void manageSprite() {
		if ( spriteBanner != null ) {
			float newX = position.x, newY = position.y;
			switch ( alignX ) {
			case RIGHT:
				newX -= spriteBanner.getWidth();
				break;
			case CENTER:
				newX -= spriteBanner.getWidth() / 2;
				break;
			default:
				break;
			}

			switch ( alignY ) {
			case TOP:
				newY -= spriteBanner.getHeight();
				break;
			case CENTER:
				newY -= spriteBanner.getHeight() / 2;
				break;
			default:
				break;
			}

			spriteBanner.setPosition( newX, newY );
		}
	}

	/**
	 * The touch is consumed only when it lands on a loaded banner.
	 */
	public boolean touchUp( float x, float y ) {
		if ( contains( x, y ) ) {
			view.adClicked();
			return true;
		}

		return false;
	}

	public boolean contains( float x, float y ) {
		return spriteBanner != null && spriteBanner.getBoundingRectangle().contains( x, y );
	}

	public void setAutoShow( boolean autoShow ) {
		this.autoShow = autoShow;
	}

	public void resume() {}

	public String getName() {
		return name;
	}
}
