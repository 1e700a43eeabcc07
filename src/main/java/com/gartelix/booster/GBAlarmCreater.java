/*
 * Tracks a daily booster reward and a play streak in stored preferences, plus an in-game countdown
 * to the next booster. The constructor records a fresh install, then savingPlayingDayOfUser
 * updates the streak, realigns the last-played time and, through startBoosterTimer, either grants
 * a due booster via onReceive or starts the countdown. update polls the clock each frame,
 * refreshes the hh:mm:ss text about once a second and calls onReceive when the deadline passes.
 * Periods come from the shared GBAlarmVariables, and notifications go through the optional
 * GBCallbackNotif.
 */
package com.gartelix.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.gartelix.basic.GBPrefrenceToolKit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GBAlarmCreater {

	// preference keys
	public static final String SETTINGS_PLAYED ="Played";
	public static final String SETTINGS_LAST_PLAYED_DATE ="LastPlayedDate";
	public static final String BOOSTER_RECEIVED ="BOOSTER_RECEIVED";
	public static final String BOOSTER_COLLECTED ="BOOSTER_COLLECTED";
	public static final String BOOSTER ="BOOSTER";
	public static final String BOOSTER_NOTIFICATION ="BOOSTER_NOTIFICATION";
	public static final boolean BOOSTER_NOTIFICATION_DEF = true;

	public GBAlarmVariables gBAlarmVariables;
	private int boosterDay;

	public static final String ACTION_BOOSTER = "ACTION_BOOSTER";

	public static final int SECOND = 1000;
	public static final int MINUTE = 60*SECOND;
	public static final int HOUR = 60*MINUTE;
	public static final int DAY = 24*HOUR;


	// timer
	private long notifyTime;
	private long startTime;
	private String remainingTime = "00:00:00";
	private boolean firstInstall;

	private GBCallbackNotif callbackNotif;
	public int hour = 0;
	public int minutes = 0;
	public int seconds = 0;
	public String h;
	public String m;
	public String s;
	private boolean lastUpdatedBe = true;
	public static boolean enableLog = true;
	public static boolean enableTimerLog = true;
	private boolean timerActive = false;
	public DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");

	/**
	 * The alarm variables must be loaded first because init and the streak logic read DAY_1 from
	 * them; construction itself already updates the streak and starts the timer.
	 */
	public GBAlarmCreater(int firstDay, long day, int initId, String missingMsg, GBCallbackNotif callbackNotif) {
		GBAlarmVariables.loadAlarmVariables(firstDay, day, initId, missingMsg);
		gBAlarmVariables = GBAlarmVariables.getAlarmVariables();
		this.callbackNotif = callbackNotif;
		init();
		savingPlayingDayOfUser();
	}

	private void init() {
		// After a fresh install firstInstall stays true for this whole instance, which blocks
		// giveBoosterToUser and isBoosterAvailable until the next construction.
		firstInstall = GBPrefrenceToolKit.getBooleanPreferences("firstInstall", true);
		if (firstInstall) {
			log("firstInstall");
			GBPrefrenceToolKit.setBooleanPreferences("firstInstall", false);
			GBPrefrenceToolKit.setLongPreferences(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
			setBoosterReminder();
		} 
		boosterDay = GBPrefrenceToolKit.getIntegerPreferences(BOOSTER, 0);
	}

	public void setBoosterReminder() {
		setBoosterReminder(gBAlarmVariables.DAY_1);
	}

	public void setBoosterReminder(long delay) {
		long lastPlayed = GBPrefrenceToolKit.getLongPreferences(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
		// Aligns to whole periods since the last play: with DAY_1 of one day, last play at T and
		// now T plus 2.5 days, missingDays is 2, BOOSTER_RECEIVED becomes T plus 2 days and the
		// trigger T plus 3 days.
		int missingDays = (int)((TimeUtils.millis() - lastPlayed) / gBAlarmVariables.DAY_1);
		long firstTimeTrigger = lastPlayed + missingDays * gBAlarmVariables.DAY_1;
		GBPrefrenceToolKit.setLongPreferences(BOOSTER_RECEIVED, firstTimeTrigger);
		firstTimeTrigger = firstTimeTrigger + delay;
		startTimerFuture(firstTimeTrigger);
	}

	public void savingPlayingDayOfUser() {
		long lastPlayedDate = GBPrefrenceToolKit.getLongPreferences(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
		long diff = TimeUtils.millis() - lastPlayedDate;
		printDate("lastPlayedDate", lastPlayedDate);
		printDate("currentTime", TimeUtils.millis());		
		log("resume diff " + diff);

		lastUpdatedBe = true;
		// Elapsed time since the last recorded play picks the case: two periods or more breaks the
		// streak, one to two periods extends it by one, and anything shorter counts as the same
		// day, with diff zeroed so the saved date is left alone.
		if (diff >= gBAlarmVariables.DAY_2) {
			log("Reset Day to zero");
			GBPrefrenceToolKit.setIntegerPreferences(SETTINGS_PLAYED, 0);
		} else if (diff >= gBAlarmVariables.DAY_1) {
			log("Increament day by one");
			int noOfDaysPlayed = GBPrefrenceToolKit.getIntegerPreferences(SETTINGS_PLAYED, 0);
			noOfDaysPlayed++;
			GBPrefrenceToolKit.setIntegerPreferences(SETTINGS_PLAYED, noOfDaysPlayed);
		} else {
			log("Same day");
			lastUpdatedBe = false;
			diff = 0;
		}
		saveLastPlayedDate(diff);
	}

	private void saveLastPlayedDate(long diff) {
		log("lastUpdatedBe " + lastUpdatedBe);
		if (lastUpdatedBe) {
			long lastPlayed = GBPrefrenceToolKit.getLongPreferences(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
			log("lastPlayed " + lastPlayed);
			int missingDays = (int)(diff / gBAlarmVariables.DAY_1);
			// Moves the saved date forward by whole periods, not to now, so it keeps its original
			// time of day; 1.7 periods after T it becomes T plus one period.
			GBPrefrenceToolKit.setLongPreferences(SETTINGS_LAST_PLAYED_DATE, lastPlayed + missingDays * gBAlarmVariables.DAY_1);
			log("missingDays " + missingDays);
		}
		startBoosterTimer();
	}

	private void startBoosterTimer() {
		long received = GBPrefrenceToolKit.getLongPreferences(BOOSTER_RECEIVED, TimeUtils.millis());
		log("Last " + BOOSTER_RECEIVED + " " + received);
		// With nothing stored the default is now, giving a diff near zero. onReceive writes 0
		// before its nested savingPlayingDayOfUser reaches here, so that call skips to the
		// countdown instead of looping back into onReceive.
		if (received != 0) {
			long diff =  TimeUtils.millis() - received;
			if (diff > gBAlarmVariables.DAY_1) {
				onReceive(diff);
				return;
			}
		}
		long lastPlayedTime = GBPrefrenceToolKit.getLongPreferences(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
		// Otherwise the countdown runs to one period after the aligned last-played time.
		long nextTime = lastPlayedTime + gBAlarmVariables.DAY_1;
		long remainingTime = (nextTime - TimeUtils.millis());
		startTimer(remainingTime);
	}

	public void onReceive() {
		long diff = diffOfLastAndCurrentPlayed();
		onReceive(diff);
	}
	
	
	/**
	 * A diff of two periods or more grants booster 0 and resets the streak; one to two periods
	 * grants the booster for the current streak count; shorter grants nothing. The collected flag
	 * is cleared either way, and the next reminder is scheduled from the realigned last-played
	 * time.
	 */
	public void onReceive(long diff) {
		log("onReceive " + diff);
		GBPrefrenceToolKit.setLongPreferences(BOOSTER_RECEIVED, 0);
		savingPlayingDayOfUser();
		resetBoosterCollected();
		if (diff >= gBAlarmVariables.DAY_2) {
			giveBoosterToUser(0);
			GBPrefrenceToolKit.setIntegerPreferences(SETTINGS_PLAYED, 0);
			log("where have you been?");
		} else if (diff >= gBAlarmVariables.DAY_1) {
			//Next day booster
			log("more than a day");
			int day = GBPrefrenceToolKit.getIntegerPreferences(SETTINGS_PLAYED, 0);
			giveBoosterToUser(day);
		} else {
			log("less than a day");
		}
		setBoosterReminder();
		refreshBoosterDay();
		
	}

	private void giveBoosterToUser(int day) {
		if (!firstInstall) {
			log("HHHHHHHHHHHHHHHHHHHHH giveBoosterToUser " + day);
			GBPrefrenceToolKit.setIntegerPreferences(BOOSTER, day);				
		} else {
			log("HHHHHHHHHHHHHHHHHHHHH should have given the booster but no. Its first install");
		}

	}

	public boolean isBoosterAvailable() {
		// The stored booster plus FIRST_DAY must be non-negative, the instance must not come from
		// a fresh install, and the booster must not have been collected since the last reset.
		return getBoosterDay() >= 0 && !firstInstall && !GBPrefrenceToolKit.getBooleanPreferences(BOOSTER_COLLECTED, false);
	}

	public void boosterCollected() {
		log("resetBoosterCollected");
		GBPrefrenceToolKit.setBooleanPreferences(BOOSTER_COLLECTED, true);
	}

	private void resetBoosterCollected() {
		log("resetBoosterCollected");
		GBPrefrenceToolKit.setBooleanPreferences(BOOSTER_COLLECTED, false);
	}

	public int getBoosterDay() {
		// Adds the configured FIRST_DAY offset to the stored index, so index 0 with FIRST_DAY 1
		// reads as day 1.
		return GBPrefrenceToolKit.getIntegerPreferences(BOOSTER, 0) + gBAlarmVariables.FIRST_DAY; 
	}

	public long diffOfLastAndCurrentPlayed() {
		long lastPlayedDate = GBPrefrenceToolKit.getLongPreferences(SETTINGS_LAST_PLAYED_DATE, TimeUtils.millis());
		return TimeUtils.millis() - lastPlayedDate;
	}

	public void createNotification(int day) {
		// Earlier notifications are cancelled first, so only the new pair stays scheduled. Both
		// delays come from notifyTime, which startTimerFuture sets before calling here; the
		// missing-day notice starts one period after the daily one and gets one period as its
		// interval.
		cancelNotification();
		log("is show notif " + getNotification());
		if (getNotification()) {
			int dayNumber = day + gBAlarmVariables.FIRST_DAY;
			String msg = getBoosterNotifMsg(dayNumber);
			log("getBoosterNotifMsg " + msg);
			if (msg != null) {
				callbackNotif.createNotif4BoosterAfter(gBAlarmVariables.BOOSTER_DAILY_REQUEST_ID, msg, dayNumber, notifyTime - TimeUtils.millis());
				callbackNotif.createNotif4BoosterMissing(gBAlarmVariables.BOOSTER_MISSING_REQUEST_ID, gBAlarmVariables.MISSING_MSG, notifyTime - TimeUtils.millis() + gBAlarmVariables.DAY_1, gBAlarmVariables.DAY_1);
			}
		}
	}

	public void setNotification(boolean enable) {
		GBPrefrenceToolKit.setBooleanPreferences(BOOSTER_NOTIFICATION, enable);
		// Enabling reschedules through setBoosterReminder, which reaches createNotification;
		// disabling cancels.
		if (enable) setBoosterReminder();
		else cancelNotification();
	}

	public void cancelNotification() {
		if (callbackNotif != null) {
			callbackNotif.cancelNotif();
		}
	}

	public static String getBoosterNotifMsg(int day) {
		// Days 0 to 4 get their own label and every other value, negatives included, becomes Day
		// 5+; for 3 the result is Collect Day 3 booster.
		String msg = "Collect ";
		switch (day) {
		case 0: msg += "Day 0";
		break;
		case 1: msg += "Day 1";
		break;
		case 2: msg += "Day 2";
		break;
		case 3: msg += "Day 3";
		break;
		case 4: msg += "Day 4";
		break;
		default: msg += "Day 5+";
		break;
		}
		msg += " booster";
		return msg;

	}

	public void refreshBoosterDay() {
		int oldBoosterDay = boosterDay;
		boosterDay = GBPrefrenceToolKit.getIntegerPreferences(BOOSTER, 0);
		if (oldBoosterDay != boosterDay) {
			log("new booster");
		}
		// The collected flag is cleared whether or not the day changed.
		resetBoosterCollected();
	}

	// ################################################ Timer ##########################################################################

	public void startTimer(long timeInFuture) {
		// Takes a delay relative to now, while startTimerFuture takes an absolute time and also
		// schedules notifications for the next streak day.
		timerActive = true;
		log("startTimer");
		startTime = TimeUtils.millis();
		notifyTime = startTime + timeInFuture;
		log("timeInFuture " + timeInFuture);
		printDate("currentTime", startTime);
		printDate("notifyTime", notifyTime);

	}

	public void startTimerFuture(long notifyTime) {
		timerActive = true;
		this.notifyTime = notifyTime;
		this.startTime = TimeUtils.millis();
		log("startTimerFuture diff " + (notifyTime - startTime));
		printDate("currentTime", startTime);
		printDate("notifyTime", notifyTime);
		log("this.callbackNotif " + callbackNotif);
		if (callbackNotif != null) {
			// The streak count plus one is the day announced in the notification.
			int day = GBPrefrenceToolKit.getIntegerPreferences(SETTINGS_PLAYED, 0);
			day ++;
			createNotification(day);			
		}
	}

	public void update(float deltaTime) {
		if (timerActive) {
			// Recomputes the display text at most about once per second, from the time left until
			// notifyTime.
			if (TimeUtils.millis() - startTime > SECOND){
				startTime = TimeUtils.millis();
				onTick(notifyTime - TimeUtils.millis());
			}
			if (TimeUtils.millis() > notifyTime){
				// Deactivating before onReceive stops a second trigger; onReceive then reactivates
				// the timer through setBoosterReminder.
				timerActive = false;
				log("outpassed");
				onReceive();
			}
		}
	}

	private void log(String message) {
		if (enableLog) Gdx.app.log("GBAlarm",message);
	}

	public void onTick(long millisUntilFinished) {
		remainingTime = convertIntoReadableString(millisUntilFinished / SECOND);
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds, also storing them and their padded
	 * strings in the public fields; 3725 gives 01:02:05. Hours are not capped, so 100 hours prints
	 * as 100.
	 */
	public String convertIntoReadableString(long timerTime){
		hour = 0;
		minutes = 0;
		seconds = 0;

		if(timerTime >= 60 * 60){
			hour = (int) timerTime / (60 * 60);
			timerTime = timerTime%(60*60);
		}
		if(timerTime >= 60){
			minutes = (int)(timerTime/60);
			timerTime = ((int)timerTime)% 60;
		}
		seconds = (int)(timerTime);

		h = "00";
		if(hour < 10)
			h = "0" + hour;
		else
			h = "" + hour;

		m = "0" + minutes;
		if(minutes < 10)
			m = "0" + minutes;
		else
			m = "" + (minutes);

		s = "0" + seconds;
		if(seconds < 10)
			s = "0" + seconds;
		else
			s =  "" + seconds;
		if (enableTimerLog) Gdx.app.log("GBAlarm", "hh:mm:ss = " + h+":"+m+":"+s);
		return	h+":"+m+":"+s;
	}

	private void printDate(String tag, long millis) {
		// The pattern holds only the time of day, so times a day apart print alike.
		log(tag + " " + dateFormat.format(new Date(millis)));
	}

	public GBCallbackNotif getCallbackNotif() {
		return callbackNotif;
	}

	public void setCallbackNotif(GBCallbackNotif callbackNotif) {
		this.callbackNotif = callbackNotif;
	}

	public boolean getNotification() {
		return GBPrefrenceToolKit.getBooleanPreferences(BOOSTER_NOTIFICATION, BOOSTER_NOTIFICATION_DEF);
	}

	public String getRemainingTime() {
		return remainingTime;
	}


}
