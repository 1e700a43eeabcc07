/*
 * Holds the timing and notification settings for the booster as one shared instance, which
 * loadAlarmVariables replaces on every call and getAlarmVariables returns, null before the first
 * load.
 */
package com.gartelix.booster;

public class GBAlarmVariables {

	public static GBAlarmVariables gBAlarmVariables;

	public int FIRST_DAY = 1;
	public final long DAY_1; 
	public final long DAY_2;

	public final int BOOSTER_NOTIFICATION_ID;
	public final int BOOSTER_DAILY_REQUEST_ID;
	public final int BOOSTER_MISSING_REQUEST_ID;
	public final String MISSING_MSG;


	private GBAlarmVariables(int fisrtDay, long day, int initId, String missingMsg) {
		FIRST_DAY = fisrtDay;
		DAY_1 = day; 
		// The longer period is always twice the first, and the request ids follow the base id, so
		// 100 yields 101 and 102.
		DAY_2 = 2 * DAY_1;

		BOOSTER_NOTIFICATION_ID = initId;
		BOOSTER_DAILY_REQUEST_ID = BOOSTER_NOTIFICATION_ID + 1;
		BOOSTER_MISSING_REQUEST_ID = BOOSTER_NOTIFICATION_ID + 2;
		MISSING_MSG = missingMsg;
	}

	public static void loadAlarmVariables(int initDay,long day, int initId, String missingMsg) {
		gBAlarmVariables = new GBAlarmVariables(initDay, day, initId, missingMsg);
	}

	public static GBAlarmVariables getAlarmVariables() {
		return gBAlarmVariables;
	}
}
