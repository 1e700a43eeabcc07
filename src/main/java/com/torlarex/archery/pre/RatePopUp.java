/*
 * Builds a rating popup once. The owner then drives it each frame through update and draw, and
 * passes touches through the touch methods. startScaling opens the popup only when GamePreferences
 * reports a connection; otherwise it goes straight to the platform rate action. Touches are
 * ignored while the popup is scaling. On release, each button starts the popup's scale animation
 * and does its own action, and the exit flag chosen in startScaling decides whether Later also
 * quits.
 */
package com.torlarex.archery.pre;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBPopup;
import com.torlarex.archery.Assets;
import com.torlarex.archery.GBMain;

/**
 * Rate-this-app popup with Later, Needs Work and Rate buttons placed relative to a container at
 * the centre of the 800x480 GUI.
 */
public class RatePopUp
{
	private Assets assets = Assets.getAssetInstance();

	private GBElement rateButton, needWorkButton, laterButton;

	private GBPopup popUp;
	private boolean exit;

	public RatePopUp()
	{
		GBContainer settingContainer = new GBContainer(400, 240);
		GBElement pop = new GBElement(assets.rPopUp, "pu");
		pop.setElementInitPosition(0, 0);
		pop.setDefaultDownSprite();
		settingContainer.addElement(pop);

		GBElement icon = new GBElement(assets.rIcon, "icon");
		icon.setElementInitPosition(-160, 80);
		icon.setDefaultDownSprite();
		settingContainer.addElement(icon);

		laterButton = new GBElement(assets.rLater, "later");
		laterButton.setElementInitPosition(-140, -120);
		laterButton.setDefaultDownSprite();
		settingContainer.addElement(laterButton);

		needWorkButton = new GBElement(assets.rNeedWork, "needwork");
		needWorkButton.setElementInitPosition(-1, -120);
		needWorkButton.setDefaultDownSprite();
		settingContainer.addElement(needWorkButton);

		rateButton = new GBElement(assets.r5Stars, "rate");
		rateButton.setElementInitPosition(145, -120);
		rateButton.setDefaultDownSprite();

		settingContainer.addElement(rateButton);

		popUp = new GBPopup(settingContainer);
		popUp.setScaleSpeed(5);
		popUp.setMinScale(0, 0.95f);

	}

	public boolean isFocused()
	{
		return popUp.isFocused;
	}

	public void update(float deltaTime)
	{
		popUp.update(deltaTime);
	}

	public void draw(SpriteBatch batcher)
	{
		// Dims the whole 800 by 480 screen behind the popup only while it is shown.
		if (popUp.isFocused)
			batcher.draw(assets.rMask, 0, 0, 800, 480);

		popUp.draw(batcher);
	}

	public boolean scalingInProgress()
	{
		return popUp.scalingInProgress();
	}

	/**
	 * Returns true when the popup animation starts. When offline, it calls openRateApp if a
	 * callback exists and returns false. ex is stored only on the true path, so an offline call
	 * leaves the earlier exit choice in place.
	 */
	public boolean startScaling(boolean ex)
	{
		if (GamePreferences.getGamePrefInstance().isInternetConnected())
		{
			exit = ex;
			popUp.startScaling();
			return true;
		}
		else
		{
			if (GBMain.callback != null)
			{
				GBMain.callback.openRateApp();
			}
			return false;
		}

	}

	/**
	 * Quits only when the flag is set. It uses the platform callback's exitGame, falling back to
	 * Gdx.app.exit when no callback exists.
	 */
	private void exit()
	{
		if (exit)
		{
			if (GBMain.callback != null)
				GBMain.callback.exitGame();
			else
				Gdx.app.exit();
		}

	}

	/**
	 * Each button is tested on its own, and the click sound plays for each one that reports the
	 * press.
	 */
	public void touchDown(float x, float y, int pointer)
	{
		if (popUp.scalingInProgress())
			return;

		if (laterButton.touchDown(x, y, pointer))
			assets.clickSound.playSound();

		if (needWorkButton.touchDown(x, y, pointer))
			assets.clickSound.playSound();

		if (rateButton.touchDown(x, y, pointer))
			assets.clickSound.playSound();

	}

	/**
	 * Only Later runs exit(). Needs Work persists RATED as true and shows a thank-you toast. Rate
	 * opens the store but leaves RATED unchanged. The scaling check inside each branch stops a
	 * second start if an earlier branch has already begun the animation.
	 */
	public void touchUp(float x, float y, int pointer)
	{
		if (popUp.scalingInProgress())
			return;

		if (laterButton.touchUp(x, y, pointer))
		{
			if (!popUp.scalingInProgress())
				popUp.startScaling();
			exit();
		}

		if (needWorkButton.touchUp(x, y, pointer))
		{
			GamePreferences.getGamePrefInstance().setIsRated(true);
			if (GBMain.callback != null)
				GBMain.callback.showToast("Thanks for your feedback");
			if (!popUp.scalingInProgress())
				popUp.startScaling();
		}

		if (rateButton.touchUp(x, y, pointer))
		{
			if (GBMain.callback != null)
				GBMain.callback.openRateApp();
			if (!popUp.scalingInProgress())
				popUp.startScaling();
		}

	}

	/**
	 * The results are ignored; these calls only let each button track the drag.
	 */
	public void touchDragged(float x, float y, int pointer)
	{
		if (popUp.scalingInProgress())
			return;

		if (laterButton.touchDragged(x, y, pointer))
		{

		}

		if (needWorkButton.touchDragged(x, y, pointer))
		{

		}

		if (rateButton.touchDragged(x, y, pointer))
		{

		}

	}

}
