/*
 * Wraps one GBAlarmCreater as a screen-like object held in a static slot, forwarding booster
 * queries and notification settings to it. The game's pause and resume drive it: while paused the
 * countdown is not advanced, and on resume the streak is recomputed and the timer restarted.
 */
package com.gartelix.booster;

import com.gartelix.basic.GBScreenView;

public class GBBoosterService extends GBScreenView{

	private static GBBoosterService gBBoosterService; 
	public GBAlarmCreater gBAlarmCreater;

	private boolean inBackground;

	public static void startBoosterService(int initDay,long day, int initId, String missingMsg, GBCallbackNotif callbackNotif) {
		// Each call replaces the held service with a new creator, which runs its startup streak
		// logic again.
		gBBoosterService = new GBBoosterService(initDay, day, initId, missingMsg, callbackNotif);
	}

	public static GBBoosterService getBoosterService() {
		return gBBoosterService;
	}

	private GBBoosterService(int initDay,long day, int initId, String missingMsg, GBCallbackNotif callbackNotif) {
		gBAlarmCreater = new GBAlarmCreater(initDay, day, initId, missingMsg, callbackNotif);
	}

	@Override
	public boolean backKeyPressed() {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public void update(float deltaTime) {
		if (!inBackground) {
			gBAlarmCreater.update(deltaTime);
		}
	}

	@Override
	public void present(float deltaTime) {
	}

	public void toggleNotification() {
		// Flips the stored preference; enabling reschedules notifications and disabling cancels
		// them.
		setNotification(!getNotification());
	}

	public void setNotification(boolean enable) {
		gBAlarmCreater.setNotification(enable);
	}

	public boolean getNotification() {
		return gBAlarmCreater.getNotification();
	}
	
	public boolean isBoosterAvailable() {
		return gBAlarmCreater.isBoosterAvailable();
	}
	
	public int getBoosterDay() {
		return gBAlarmCreater.getBoosterDay();
	}
	
	public void boosterCollected() {
		gBAlarmCreater.boosterCollected();
	}

	@Override
	public void pause() {
		inBackground = true;
	}

	@Override
	public void resume() {
		inBackground = false;
		gBAlarmCreater.savingPlayingDayOfUser();
	}

	public boolean isInBackground() {
		return inBackground;
	}

	@Override
	public void dispose() {
	}

	public String getText() {
		return getText(1);
	}

	public String getText(int nextDay) {
		// With stored booster 0, FIRST_DAY 1 and the default next day of 1, the text reads Day 2
		// booster in followed by the countdown.
		return  "Day " + (gBAlarmCreater.getBoosterDay() + nextDay) + " booster in " + gBAlarmCreater.getRemainingTime();
	}
}
