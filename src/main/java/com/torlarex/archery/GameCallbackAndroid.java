/*
 * Android side of the game callback: it turns game requests into work on the launcher activity,
 * covering ads, store and web links, sharing, toasts, analytics events and Google Play Games
 * sign-in, leaderboards and achievements. Many requests first call checkInternetConnection, which
 * refreshes the cached internetConnection flag, writes it to GamePreferences and shows a toast
 * when offline; the ad, link and banner requests then skip their work when offline. UI work is
 * posted with runOnUiThread. The leaderboard and achievement methods index the parser built in
 * initCallback and act only once a GameHelper exists and reports signed in.
 */
package com.torlarex.archery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.gartelix.basic.GBCallback;
import com.gartelix.basic.GBGPGSParser;
import com.gartelix.basic.GBScreen;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.torlarex.archery.pre.GameCallback;
import com.torlarex.archery.pre.GamePreferences;

import java.util.HashMap;
import java.util.Map;

public class GameCallbackAndroid implements GameCallback {
	private AndroidLauncher context;
	/**
	 * Result of the last checkInternetConnection call; noInternetToast and the social share read
	 * it without checking again.
	 */
	private boolean internetConnection;
	/**
	 * volatile because it is assigned inside a runnable on the UI thread while other methods read
	 * it from the calling thread.
	 */
	private volatile GameHelper gameHelper;
	/**
	 * When true, banner and full-screen ad requests are skipped and exitGame quits directly.
	 */
	public boolean removeAds;
	private GBGPGSParser parser;
	private ShareShot shareShot;


	public GameCallbackAndroid(AndroidLauncher context) {
		this.context = context;

	}

	@Override
	public void initCallback() {

		// The parser is created only here; the GPGS methods below index its leaderboardIds and
		// achievementIds lists.
		parser = new GBGPGSParser("data/achieve.txt", true,false);
		GamePreferences.getGamePrefInstance().setInternetConnected(checkInternetConnection());
	}

	public boolean appInstalledOrNot(Context context, String url) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which the catch turns into false.
			pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public void noInternetToast() {
		if (!internetConnection)
			showToast("No Internet Access");
	}

	@Override
	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so null is tested before isAvailable and
		// isConnected.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			internetConnection = true;

		} else {
			internetConnection = false;
		}
		// Every call writes the result to GamePreferences, so methods that only want to open a
		// link also refresh the stored flag.
		GamePreferences.getGamePrefInstance().setInternetConnected(internetConnection);
		if (!internetConnection)
			noInternetToast();

		return internetConnection;
	}

	public boolean internetConnection() {
		return internetConnection;
	}


	public void showFullInterestitial() {
		if (checkInternetConnection()) {
			logEvent("ShowADMOB");
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.showAdmobFullScreen();
				}
			});

		}
	}

	public void showFBFull() {
		if (checkInternetConnection()) {
			logEvent("showFbFull");
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.showFbFull();
				}
			});

		}
	}


	public void exitGame() {
		// With ads removed the app quits at once; when online, the activity's own exitGame runs on
		// the UI thread; when offline it also quits at once.
		if (removeAds) {
			Gdx.app.exit();
		} else if (checkInternetConnection()) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.exitGame();

				}
			});
		} else {
			Gdx.app.exit();
		}
	}

	@Override
	public void showIcon(boolean show) {
		showIcon(show, 0);
	}

	@Override
	public void showIcon(boolean show, int id) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.showIcon(show, id);
			}
		});
	}

	@Override
	public void showMoreGames() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.showMoreGame();
			}
		});
	}

	@Override
	public void showIcon(boolean show, String campainName) {

	}

	@Override
	public void log(String tag) {
	}

	public void logEvent(String event) {
		context.logEvent(event);
	}

	public void logEvent(String event, Map<String, String> map) {
		context.logEvent(event, map);
	}

	@Override
	public void showToast(final String text) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public boolean openRateApp() {
		boolean show = false;

		if (checkInternetConnection()) {
			logEvent("OpenRateApp");
			// Opens this app's own store listing; returns true only when online and the intent was
			// started.
			Uri uri = Uri.parse("market://details?id="
					+ context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			show = true;
		}
		return show;
	}

	@Override
	public boolean likeFBPage() {
		boolean show = false;
		if (checkInternetConnection()) {
			// Created on first need and then reused by likeFBPage and the social share method.
			if (shareShot == null) {
				shareShot = new ShareShot(context);
			}
			logEvent("LikeOnFB");

			if (shareShot.isAppAvailable(GBCallback.EnumSocial.FACEBOOK)) {
				shareShot.openFBFanPage("FB_PAGE_ID");
			} else {
				// Used when the social app is missing; openWebLink checks connectivity again
				// before launching.
				openWebLink("http://www.fb.com/sample.studio");

			}
			show = true;
		}
		return show;
	}

	@Override
	public boolean openWebLink(String link) {
		boolean show = false;
		if (checkInternetConnection()) {
			Uri uri = Uri.parse(link);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			show = true;
		}
		return show;
	}

	public boolean openUri(String id, String via) {
		boolean show = false;
		if (checkInternetConnection()) {
			// The referrer value is percent-encoded (%3D for '=', %26 for '&'), so its source,
			// medium, term, content and campaign pairs stay inside the single referrer parameter;
			// via fills the content pair.
			Uri uri = Uri
					.parse("market://details?id="
							+ id

							+ "&referrer=utm_source%3Dsamplestudioad%26utm_medium%3Dgameredirect%26utm_term%3D"
							+ context.getPackageName() + "%26utm_content%3D"
							+ via + "%26utm_campaign%3Dwinner");

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			show = true;
		}
		return show;
	}

	@Override
	public boolean openUri(String uri) {
		boolean show = false;
		if (checkInternetConnection()) {
			Uri uri1 = Uri.parse("market://details?id=" + uri);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			show = true;
		}
		return show;
	}

	@Override
	public void showBanner(boolean canShowBannerAd) {

		showBanner(canShowBannerAd, "");
	}

	@Override
	public void showBanner(final boolean canShowBannerAd, final String place) {
		// The whole request is dropped when ads are removed or the device is offline, so a hide
		// request (false) is skipped in those cases too.
		if (!removeAds) {
			if (checkInternetConnection()) {

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (canShowBannerAd) {

							context.showBanner(place);


						} else {
							context.closeBanner();

						}
					}
				});
			}

		}
	}

	@Override
	public void showFull(int times) {
		if (removeAds) {
		} else {
			// A negative count goes straight to showFBFull, without the every-fourth-count rule
			// below.
			if (times < 0) {
				showFBFull();
			} else {
                log("showFull "+times);
				// Only counts 1, 5, 9, 13 and so on reach case 0; for 0, 2, 3 or 4 the remainder
				// (for 0 Java gives -1) matches no case and no ad is shown.
				switch ((times - 1) % 4) {

					case 0:
                        // times/4 picks the ad type: 1 gives 0 (interstitial), 5 gives 1
                        // (showFBFull), 9 gives 2 (interstitial), 13 gives 3 (showFBFull).
                        if((times/4)%2==1)
							showFBFull();
						 else {
							showFullInterestitial();
						}
						break;


				}
			}
		}
	}

	@Override
	public void playVideo(int times) {

	}

	/**
	 * Returns true whenever no helper exists yet, even when the GPGS preference is off and nothing
	 * is set up; returns false once a helper exists.
	 */
	public boolean setGPGS() {
		boolean b = false;
		if (gameHelper == null) {
			if (GamePreferences.getGamePrefInstance().isLogInGPGS()) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread, so two queued setup runnables cannot
						// each create a helper.
						if (gameHelper != null)
							return;
						gameHelper = new GameHelper(context,
								GameHelper.CLIENT_GAMES);
						gameHelper.enableDebugLog(true);
						gameHelper.setup(context);
					}
				});
			}
			b = true;
		}
		return b;
	}

	public void onGPGSStart() {
		if (gameHelper != null)
			gameHelper.onStart(context);
	}

	public void onGPGSStop() {
		if (gameHelper != null)
			gameHelper.onStop();
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (gameHelper != null) {
			gameHelper.onActivityResult(request, response, data);
		}
	}

	public boolean getSignedInGPGS() {
		return gameHelper == null ? false : gameHelper.isSignedIn();
	}

	public void loginGPGS() {
		// Sign-in begins only when a helper already exists; the first call just schedules setup,
		// so the user is signed in by a later call.
		if (!setGPGS()) {
			try {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						gameHelper.beginUserInitiatedSignIn();
					}
				});
			} catch (Exception e) {
			}
		}
	}

	public void submitScoreGPGS(int leaderboardID, long score) {
		// leaderboardID is a position in the parser's list; when not signed in, GPGSCheck starts
		// login and this score is not submitted.
		if (GPGSCheck()) {
			try {
				Games.Leaderboards.submitScore(gameHelper.getApiClient(),
						parser.leaderboardIds.get(leaderboardID), score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void unlockAchievementGPGS(int achievementID) {
		if (GPGSCheck()) {
			Games.Achievements.unlock(gameHelper.getApiClient(),
					parser.achievementIds.get(achievementID));
		}
	}

	public void getLeaderboardGPGS(final int leaderboardID) {
		if (GPGSCheck()) {
			try {
				// A negative id opens the list of all leaderboards; 100 is the request code that
				// Android hands back to onActivityResult.
				if (leaderboardID > -1)
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							context.startActivityForResult(Games.Leaderboards
											.getLeaderboardIntent(
													gameHelper.getApiClient(),
													parser.leaderboardIds
															.get(leaderboardID)),
									100);
						}
					});
				else {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							context.startActivityForResult(Games.Leaderboards
									.getAllLeaderboardsIntent(gameHelper
											.getApiClient()), 100);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getAchievementsGPGS() {
		if (GPGSCheck()) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.startActivityForResult(Games.Achievements
									.getAchievementsIntent(gameHelper
											.getApiClient()),
							100);
				}
			});
		}
	}

	/**
	 * Returns false and starts the login flow when not signed in, so callers skip their action
	 * this time instead of waiting for sign-in.
	 */
	private boolean GPGSCheck() {

		boolean b = true;
		if (!getSignedInGPGS()) {
			loginGPGS();
			b = false;
		}

		return b;
	}

	public void resetAchievementsGPGS() {
	}

	public boolean canShowNow() {
		boolean canshowNow = false;
		try {
			// Any exception, such as when no screen is set, leaves the result false.
			canshowNow = GBScreen.game.getScreen()
					.canShowBannerAd();
		} catch (Exception e) {
		}
		return canshowNow;

	}

	@Override
	public void share(GBCallback.EnumSocial socials, String score, String gameName) {
		// Uses the cached flag from the last connectivity check, both for the toast and for the
		// guard below.
		noInternetToast();
		if (internetConnection) {
			Map<String, String> cc = new HashMap<String, String>();
			cc.put("Social", socials.name());
			cc.put("Best", score);
			logEvent("Share", cc);
			String url = "Hey! I scored " + score
					+".\n #CrossyBlocks by #SampleStudio"
					+ " \nhttp://play.google.com/store/apps/details?id="
					+ context.getPackageName();

			if (shareShot == null) {
				shareShot = new ShareShot(context);
			}

			shareShot.shareToApp(gameName, url, null, socials);
		}
	}

	public void share(String score, String gameName) {
		// The image is the drawable named fg, passed as an android.resource URI with read
		// permission granted to the receiving app.
		Uri uri = Uri.parse("android.resource://" + context.getPackageName()
				+ "/drawable/fg");
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
        String url =".\n #"
                + context.getResources().getString(R.string.app_name)
                + " by #Sample Studio" + " \nhttp://play.google.com/store/apps/details?id="
                + context.getPackageName();
		// An empty score turns the text from a score message into an invitation to try the game.
		if (score.equals("")){
            url="Hey! Try this amazing game "+url;
		}
		else
            url = "Hey! I scored " + score + url;
		i.putExtra(Intent.EXTRA_TEXT, url);
		i.putExtra(Intent.EXTRA_STREAM, uri);
		i.setType("image/jpeg");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(i, "send"));
	}
}
