/*
 * Keeps the game's persisted settings and progress in one shared instance. loadPrefrences builds
 * that instance and getGamePrefInstance returns it, so getGamePrefInstance gives null until
 * loadPrefrences has run. The constructor reads each value from a preference store named
 * "Archery", and each setter writes its value back under the same key. Sound and music flags are
 * also mirrored into GBSetting statics, both at load and in their setters. The internet flag is
 * the exception: it lives only in memory and starts false on each launch.
 */
package com.torlarex.archery.pre;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBFPS;
import com.gartelix.basic.GBPrefrenceToolKit;
import com.gartelix.basic.GBSetting;
import com.torlarex.archery.GBMain;

public class GamePreferences
{
	private static GamePreferences gamePreferences;
	/**
	 * Computed once, when the instance is built. A 320-pixel-wide screen gives true; 480 gives
	 * false.
	 */
	public final boolean isMdpi = Gdx.graphics.getWidth() < 480;
	private GBFPS fps;
	/**
	 * Three score slots, persisted as HIGH_SCORE_0 to HIGH_SCORE_2.
	 */
	private int[] highScore = new int[3];
	private int noOfCompletion;
	private boolean isInternetConnected = false;
	private boolean isRated;
	private boolean isRight;
	private int currentMode;
	private boolean logInGPGS;
	private boolean canPlaySound;
	private boolean canPlayMusic;

	private GamePreferences()
	{
		new GBPrefrenceToolKit("Archery");
		canPlaySound = GBPrefrenceToolKit.getBooleanPreferences("CAN_PLAY_SOUND",
				true);
		GBSetting.CAN_PLAY_SOUND = canPlaySound;
		
		canPlayMusic = GBPrefrenceToolKit.getBooleanPreferences("CAN_PLAY_MUSIC", true);
		GBSetting.CAN_PLAY_MUSIC = canPlayMusic;
		// Volume is reset to 1 on every load rather than read from the store.
		GBSetting.GAME_VOLUME=1;
		
		currentMode = GBPrefrenceToolKit.getIntegerPreferences("CURRENT_MODE", 0);
		
		for (int i = 0; i < highScore.length; i++)
		{
			highScore[i] = GBPrefrenceToolKit.getIntegerPreferences("HIGH_SCORE_"
					+ i, 0);
		}
		
		isRight = GBPrefrenceToolKit.getBooleanPreferences("IS_RIGHT",false);
		isRated = GBPrefrenceToolKit.getBooleanPreferences("RATED", false);
		logInGPGS = GBPrefrenceToolKit.getBooleanPreferences("LOG_IN_GPGS", false);
		
		noOfCompletion = GBPrefrenceToolKit.getIntegerPreferences(
				"NO_OF_COMPLETION", 0);

	}

	public static GamePreferences getGamePrefInstance()
	{
		return gamePreferences;
	}

	public static void loadPrefrences()
	{
		gamePreferences = new GamePreferences();
	}

	/**
	 * Must run before resetFPSPos or renderFPS, which use fps without a null check.
	 */
	public void initFPS()
	{
		fps = new GBFPS(new Vector2(240, 650));
	}

	public void resetFPSPos(float x, float y)
	{
		fps.resetPos(x, y);
	}

	public void renderFPS(SpriteBatch batch)
	{
		fps.drawFPS(batch);
	}

	public boolean isCanPlaySound()
	{
		return canPlaySound;
	}

	public void setCanPlaySound(boolean canPlaySound)
	{
		this.canPlaySound = canPlaySound;
		GBSetting.CAN_PLAY_SOUND=this.canPlaySound;
		System.out.println("GBSetting.CAN_PLAY_SOUND  "+GBSetting.CAN_PLAY_SOUND);
		GBPrefrenceToolKit.setBooleanPreferences("CAN_PLAY_SOUND",
				this.canPlaySound);

	}

	public boolean isCanPlayMusic()
	{
		return canPlayMusic;
	}

	public void setCanPlayMusic(boolean canPlayMusic)
	{
		this.canPlayMusic = canPlayMusic;
		GBSetting.CAN_PLAY_MUSIC=this.canPlayMusic;
		System.out.println("GBSetting.CAN_PLAY_MUSIC  "+GBSetting.CAN_PLAY_MUSIC);
		GBPrefrenceToolKit.setBooleanPreferences("CAN_PLAY_MUSIC",
				this.canPlayMusic);
	}

	public boolean isRated()
	{
		return isRated;
	}

	public void setIsRated(boolean isRated)
	{
		this.isRated = isRated;
		GBPrefrenceToolKit.setBooleanPreferences("RATED", this.isRated);
	}

	public boolean isRight()
	{
		return isRight;
	}

	public void setRight(boolean isRight)
	{
		this.isRight = isRight;
		GBPrefrenceToolKit.setBooleanPreferences("IS_RIGHT", this.isRight);
		System.out.println("IS_RIGHT:"+this.isRight);
	}

	public int noOfCompletion()
	{
		return noOfCompletion;
	}

	/**
	 * Each call adds one and persists the count at once.
	 */
	public void IncNoOfCompletion()
	{
		noOfCompletion++;
		GBPrefrenceToolKit.setIntegerPreferences("NO_OF_COMPLETION",
				noOfCompletion);
	}
	
	public boolean isInternetConnected()
	{
		return isInternetConnected;
	}

	/**
	 * Not persisted; the value is lost when the app restarts.
	 */
	public void setInternetConnected(boolean isInternetConnected)
	{
		this.isInternetConnected = isInternetConnected;
	}

	/**
	 * Reads slot curMode / 2, so modes 0 and 1 share slot 0, 2 and 3 share slot 1, and 4 and 5
	 * share slot 2. Mode 6 gives index 3, which is out of range; the exception is caught and 0 is
	 * returned.
	 */
	public int getHighScore(int curMode)
	{
		System.out.print("curMode " + curMode);
		for (int i = 0; i < highScore.length; i++)
		{
			System.out.print(" highScore " + i + " " + highScore[i]);
		}
		int score = 0;
		try
		{
			score = highScore[curMode / 2];
		}
		catch (Exception e)
		{
			score = 0;
			e.printStackTrace();
		}
		return score;
	}

	/**
	 * Indexes the array by curMode directly, and a value outside 0 to 2 throws uncaught. A score
	 * is stored only when it is strictly greater: with 40 stored, 35 keeps 40. The stored best is
	 * then submitted to the callback either way.
	 */
	public void setHighScore(int newScore, int curMode)
	{
		if (newScore > highScore[curMode])
		{
			highScore[curMode] = newScore;
			GBPrefrenceToolKit.setIntegerPreferences("HIGH_SCORE_"
					+ curMode, newScore);
		}
		GBMain.callback.submitScoreGPGS(curMode, highScore[curMode]);
	}

	public int getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
		GBPrefrenceToolKit.setIntegerPreferences("CURRENT_MODE",this.currentMode);
	}

	public boolean isLogInGPGS()
	{
		return logInGPGS;
	}

	/**
	 * Only ever sets true and persists it; the constructor reads LOG_IN_GPGS back at each launch.
	 */
	public void setLogInGPGS()
	{
		this.logInGPGS = true;
		GBPrefrenceToolKit.setBooleanPreferences("LOG_IN_GPGS",
				this.logInGPGS);
	}

}
