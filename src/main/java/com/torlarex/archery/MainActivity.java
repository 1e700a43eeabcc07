/*
 * Starts a libGDX game in a full-screen Android activity and handles the GameCallback requests it
 * can make, passing itself to GBMain at launch. Full-screen ads come from two sources, a native
 * full ad and an AdMob interstitial, both loaded in onCreate and chosen by showFull. Google Play
 * Games sign-in is started in onCreate through one GameHelper, which onStart, onStop and
 * onActivityResult keep informed. Leaderboard and achievement calls look up their IDs by index in
 * lists from a GBGPGSParser read from data/achieve.txt. Many other callbacks are empty or return
 * false.
 */
package com.torlarex.archery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixretra.fbcustomnative.FBNativeFullAd;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.gartelix.basic.GBCallback;
import com.gartelix.basic.GBGPGSParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.torlarex.archery.pre.GameCallback;

public class MainActivity extends AndroidApplication implements GameCallback, GameHelper.GameHelperListener {
	AndroidApplicationConfiguration configuration;
	
	private static final String ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_UNIT_ID";
	private static final String FB_INTERSTITIAL_ID = "FB_PLACEMENT_ID";
	
	FBNativeFullAd fbNativeFullAd;
InterstitialAd interstitial;

	private GameHelper gameHelper;
	private GBGPGSParser parser;

	/**
	 * Builds the helper on the first call only, so every later caller shares one instance.
	 */
	public GameHelper getGameHelper() {
		if (gameHelper == null) {
			gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		}
		return gameHelper;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Window features must be requested before content is set, and initialize sets the
		// content, so these calls must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		configuration = new AndroidApplicationConfiguration();
		configuration.useWakelock=true;
		initialize(new GBMain(this), configuration);
		// gameHelper must be non-null before setup, because onStart, onStop and onActivityResult
		// use it with no null check; getGameHelper assigns the field itself.
		if (gameHelper == null) {
			getGameHelper();
		}
		gameHelper.setup(this);
		// Starts sign-in at launch instead of waiting for the first leaderboard or achievement
		// request.
		gameHelper.beginUserInitiatedSignIn();

		// Its leaderboardIds and achievementIds lists are read by the int indexes the game passes
		// in.
		parser = new GBGPGSParser("data/achieve.txt");
		
		fbNativeFullAd = new FBNativeFullAd(this, FB_INTERSTITIAL_ID);
			// Each time the user closes the native ad, a new one is requested so a later showFull
			// can use it; load events and errors are ignored.
			fbNativeFullAd.setListener(new FBNativeFullAd.FBNativeFullAdListener() {
				
				@Override
				public void onInterstitialDismissed() {
					fbNativeFullAd.loadNewNativeAd();
				}
				
				@Override
				public void onError(Ad ad, AdError adError) {
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
				}
			});
		
		loadAdmobInterstitial();
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}
	
	/**
	 * Makes a new InterstitialAd each time, because showFull calls this right after show() and an
	 * AdMob interstitial can be shown only once.
	 */
	public void loadAdmobInterstitial(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	@Override
	public void showMoreGames() {
	}

	

	@Override
	public void showFull(int chance) {
		// chance sets the order: 0 tries the native ad first, and 1 tries AdMob first, with the
		// other as fallback. Any other value shows nothing. Example: showFull(1) with AdMob not
		// loaded but the native ad loaded shows the native ad.
		switch (chance) {
		case 0:
			
			if (fbNativeFullAd != null && fbNativeFullAd.isAdLoaded()) {
				fbNativeFullAd.show();
            } else {
                if (interstitial != null && interstitial.isLoaded()) {
                	interstitial.show();
                    loadAdmobInterstitial();
                } else {
                    // Reached only when neither source reports a loaded ad.
                    Toast.makeText(MainActivity.this, "No Ads", Toast.LENGTH_LONG).show();
                }
            }
			break;
		case 1:
			if (interstitial != null && interstitial.isLoaded()) {
            	interstitial.show();
                loadAdmobInterstitial();
            } else {
                if (fbNativeFullAd != null && fbNativeFullAd.isAdLoaded()) {
                    fbNativeFullAd.show();
                } else {
                    Toast.makeText(MainActivity.this, "No Ads", Toast.LENGTH_LONG).show();
                }
            }
			break;
		}
	}

	@Override
	public void showIcon(boolean create) {

	}

	@Override
	public void log(String str) {

	}

	@Override
	public boolean getSignedInGPGS() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void loginGPGS() {
		try {
			// Sign-in opens UI, so it is posted to the Android UI thread rather than run on the
			// calling thread.
			runOnUiThread(new Runnable() {
				public void run() {
					gameHelper.beginUserInitiatedSignIn();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true only if already signed in. Otherwise it starts sign-in and returns false, so
	 * the calling action is skipped and must be requested again later.
	 */
	private boolean GPGSCheck() {
		boolean cont = true;
		if (!getSignedInGPGS()) {
			loginGPGS();

			cont = false;
		}
		return cont;
	}

	@Override
	public void submitScoreGPGS(int leaderboardID,long score) {
		
		if (GPGSCheck()) {
			System.out.println("Submit Score:"+score);
			// The leaderboardID argument selects the leaderboard by its index in
			// parser.leaderboardIds, and score is the value submitted.
			Games.Leaderboards.submitScore(gameHelper.getApiClient(),
					parser.leaderboardIds.get(leaderboardID), score);
		}
	}

	@Override
	public void unlockAchievementGPGS(int achievement) {
		
		if (GPGSCheck()) {
			Games.Achievements.unlock(gameHelper.getApiClient(), parser.achievementIds.get(achievement));
		}
	}

	@Override
	public void getLeaderboardGPGS(final int id) {
		if (GPGSCheck()) {
			
			// An id of -1 or lower opens the list of all leaderboards. An id of 0 or more opens
			// one leaderboard; for example, id 2 opens parser.leaderboardIds.get(2).
			if (id > -1) {
				runOnUiThread(new Runnable() {
					public void run() {
						System.out.println("mode:"+id);
						// Request code 100 is used for all the Games screens opened here.
						MainActivity.this.startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(gameHelper.getApiClient(),
										parser.leaderboardIds.get(id)), 100);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						MainActivity.this.startActivityForResult(Games.Leaderboards
								.getAllLeaderboardsIntent(gameHelper
										.getApiClient()), 100);
					}
				});
			}
		}
	}

	public void getAchievementsGPGS() {
		if (GPGSCheck()) {
			runOnUiThread(new Runnable() {
				public void run() {
					MainActivity.this
							.startActivityForResult(Games.Achievements
									.getAchievementsIntent(gameHelper
											.getApiClient()), 100);
				}
			});
		}
	}

	/*
	 * GAME HELPER LISTENERS
	 */
	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// GameHelper gets the result first so it can finish a sign-in that needed another
		// activity.
		gameHelper.onActivityResult(request, response, data);
		super.onActivityResult(request, response, data);
	}

	@Override
	public boolean checkInternetConnection() {
		return false;
	}

	

	@Override
	public void share(GBCallback.EnumSocial social, String imageInfo,
			String TextInfo) {
	
	}

	@Override
	public void share(String imageInfo, String TextInfo) {
	
	}

	
	
	
	@Override
	public void showToast(String str) {

	}

	@Override
	public boolean likeFBPage() {

		return false;
	}

	@Override
	public boolean openWebLink(String str) {

		return false;
	}


	@Override
	public void showIcon(boolean b, String caption) {
	
	}

	@Override
	public void showBanner(boolean b, String caption) {
	
	}
	   
    @Override
    public void exitGame() {
    	
    }
    
    @Override
    public void playVideo(int chance) {
    	
    }

	@Override
	public void showBanner(boolean b) {
	
		
	}

	@Override
	public void initCallback() {
	
		
	}

	@Override
	public boolean openUri(String uri) {
		return false;
	}

	@Override
	public boolean openUri(String caption, String tagId) {
		return false;
	}
	
	@Override
	public boolean openRateApp() {
		return false;
	}

	@Override
	public void showIcon(boolean check, int visibleFour) {
		
	}
}
