/*
 * Platform hook for scheduling the daily and missing-day booster notifications and cancelling
 * them.
 */
package com.gartelix.booster;

public interface GBCallbackNotif {
	
	public void createNotif4BoosterAfter(int requestCode, String message, int day, long delay);
	public void createNotif4BoosterMissing(int requestCode, String message, long delay, long interval);
	public void cancelNotif();
}
