/*
 * Acts as the single shared hub for the in-game ad views. loadGBAdManager builds it, and
 * getInstance returns null until then. Construction creates the shared sprites and four views,
 * each handed this manager, and init has them load through one shared downloader. The helpers let
 * views filter a game list, leaving out the running game (matched by gameLinkName) and games
 * already installed.
 */
package com.gartelix.ads;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gartelix.ads.view.GBBannerView;
import com.gartelix.ads.view.GBFullView;
import com.gartelix.ads.view.GBIconView;
import com.gartelix.ads.view.GBMoreView;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBCallback;
import com.gartelix.net.GBDownloader;

import java.util.ArrayList;

public class GBAdManager {
	public static String defaultSite = "http://adsite.example/";

	private static GBAdManager adManger;

	public final GBCallback callback;
	public final GBCallbackAd callbackAd;
	public final String gameLinkName;

	public Sprite spriteBubble, spriteDownload;
	public GBDownloader downloader = new GBDownloader( false );

	public GBAligner aligner = new GBAligner();

	public GBBannerView gbBannerView;
	public GBIconView gbIconView;
	public GBMoreView gbMoreView;
	public GBFullView gbFullView;

	/**
	 * The cast throws ClassCastException unless callback also implements GBCallbackAd. Creating
	 * textures needs libGDX's GL context, so build this only after the application has started.
	 */
	private GBAdManager( GBCallback callback, String gameLinkName ) {
		this.callback = callback;
		callbackAd = (GBCallbackAd) callback;
		this.gameLinkName = gameLinkName;

		spriteBubble = new Sprite( new Texture( "full/bubble.png" ) );
		spriteDownload = new Sprite( new Texture( "full/download.png" ) );

		gbBannerView = new GBBannerView( this );
		gbIconView = new GBIconView( this );
		gbMoreView = new GBMoreView( this );
		gbFullView = new GBFullView( this );
	}

	public static GBAdManager getInstance() {
		return adManger;
	}

	public static void loadGBAdManager( GBCallback callback, String gameLinkName ) {
		adManger = new GBAdManager( callback, gameLinkName );
	}

	/**
	 * Banners load only when running as a desktop application.
	 */
	public void init() {
		init( Gdx.app.getType().equals( Application.ApplicationType.Desktop ) );
	}

	/**
	 * Banner loading is optional; the icon, more and full views load every time.
	 */
	public void init( boolean bannerAds ) {
		if ( bannerAds )
			gbBannerView.load( downloader );
		gbIconView.load( downloader );
		gbMoreView.load( downloader );
		gbFullView.load( downloader );
	}

	/**
	 * Two passes run in order: first past entries named gameLinkName, then past installed ones,
	 * never beyond size minus one. For example, with i 0, entry 0 matching, 1 installed and 2 not,
	 * it returns 2. With an empty parser i comes back unchanged.
	 */
	public int skipping( GBGamesParser uriParser, int i ) {
		while ( i < ( uriParser.size() - 1 ) && uriParser.compareName( i, gameLinkName ) ) {
			i++;
		}

		while ( i < ( uriParser.size() - 1 ) && callbackAd.isInstalled( uriParser.getPkgName( i ) ) ) {
			i++;
		}

		return i;
	}

	/**
	 * Refills the list with the indices that are neither this game nor installed, logging each
	 * one.
	 */
	public void findNonInsalledIndices( ArrayList<Integer> nonInstalledIDs, GBGamesParser uriParser ) {
		nonInstalledIDs.clear();
		int size = uriParser.size();
		for ( int j = 0; j < size; j++ ) {
			if ( uriParser.compareName( j, gameLinkName ) ) {
			}
			else if ( callbackAd.isInstalled( uriParser.getPkgName( j ) ) ) {
			}
			else {
				nonInstalledIDs.add( j );
				log( "nonInstalledID " + j );
			}
		}
	}

	public void openGameUrl( GBCallbackAd.GBAdType type, GBGamesParser uriParser, int i ) {
		callbackAd.openGame( type, uriParser.get( i ) );
	}

	public void log( String msg ) {
		callback.log( msg );
	}
}
