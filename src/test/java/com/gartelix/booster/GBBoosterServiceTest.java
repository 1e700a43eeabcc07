/*
 * Runs the daily booster through repeated launches of a bare GBGame, with a three-second day and
 * preferences of its own, and records each notification request as a line of text. The callback
 * appends to asked, and takeAsked hands over and clears whatever piled up since the last check.
 * day() turns each request's delay into a day count from the stored last-played time. The single
 * test takes one install from no booster on the first run, to day 1, to day 2, and back to day 1
 * after more than two days away.
 */
package com.gartelix.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.gartelix.GBHeadless;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBPrefrenceToolKit;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBScreenViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The daily booster with a day of three seconds, in its own preferences, the game's views updating it
 * as the game does.
 */
public class GBBoosterServiceTest {

    /**
     * One booster day in milliseconds; the service is started with it, so the test sleeps seconds
     * instead of days.
     */
    private static final long DAY = 3000;

    private Preferences savedPreferences;
    private GBGame savedGame;
    /**
     * Read lazily by the first callback; the later sleepUntil(start + ...) calls rely on the first
     * launch having called day() already.
     */
    private long start;
    private final List<String> asked = new ArrayList<>();

    /** The day, to a tenth, at which a delay from now ends, counted from the install's time. */
    private String day(long delay) {
        if (start == 0)
            start = GBPrefrenceToolKit.getLongPreferences(GBAlarmCreater.SETTINGS_LAST_PLAYED_DATE, 0);
        // Locale.ROOT keeps the decimal point a dot under any default locale; a delay ending 6000
        // ms after start prints 2.0.
        return String.format(Locale.ROOT, "%.1f", (TimeUtils.millis() + delay - start) / (double) DAY);
    }

    private final GBCallbackNotif callback = new GBCallbackNotif() {
        @Override
        public void createNotif4BoosterAfter(int requestCode, String message, int day, long delay) {
            // The int parameter day is printed as passed, while day(delay) calls the method, since
            // Java keeps the two names apart.
            asked.add("after " + requestCode + " " + message + " " + day + " on day " + day(delay));
        }

        @Override
        public void createNotif4BoosterMissing(int requestCode, String message, long delay, long interval) {
            asked.add("missing " + requestCode + " " + message + " on day " + day(delay) + " every " + interval);
        }

        @Override
        public void cancelNotif() {
            asked.add("cancel");
        }
    };

    @Before
    public void setUp() {
        GBHeadless.start(800, 480);
        // The preferences and the game are static, so they are saved here and put back in tearDown
        // for other tests.
        savedPreferences = GBPrefrenceToolKit.pref;
        savedGame = GBScreen.game;
        new GBPrefrenceToolKit("gbBoosterTest");
        GBPrefrenceToolKit.clearPrefrence();
    }

    @After
    public void tearDown() {
        GBPrefrenceToolKit.clearPrefrence();
        GBPrefrenceToolKit.pref.flush();
        GBPrefrenceToolKit.pref = savedPreferences;
        GBScreen.game = savedGame;
        Gdx.files.external(".prefs/gbBoosterTest").delete();
        GBHeadless.app.exit();
        Gdx.gl = Gdx.gl20 = null;
    }

    /** A run of the game: a new GBGame with the booster service started in it. */
    private GBScreenViews launch() {
        GBGame game = new GBGame() {
            @Override
            public GBScreen getStartScreen() {
                return null;
            }
        };
        // Each launch restarts the service over the same preferences, so the second launch sees
        // the first one's stored time.
        GBBoosterService.startBoosterService(1, DAY, 10, "Come back", callback);
        return game.getGBScreenViews();
    }

    private static void sleepUntil(long time) throws InterruptedException {
        // Thread.sleep throws on a negative time, so a deadline already passed sleeps zero.
        Thread.sleep(Math.max(0, time - TimeUtils.millis()));
    }

    private List<String> takeAsked() {
        List<String> taken = new ArrayList<>(asked);
        asked.clear();
        return taken;
    }

    @Test
    public void boosterComesDailyKeepsTheStreakAndAsksForNotifications() throws InterruptedException {
        launch();
        assertEquals(Arrays.asList("cancel", "after 11 Collect Day 2 booster 2 on day 1.0",
                "missing 12 Come back on day 2.0 every 3000"), takeAsked());
        assertFalse(GBBoosterService.getBoosterService().isBoosterAvailable());
        // The run that installed the game gives no booster: the next run gives the first day's.
        GBScreenViews views = launch();
        GBBoosterService service = GBBoosterService.getBoosterService();
        assertTrue(service.isBoosterAvailable());
        assertEquals(1, service.getBoosterDay());
        service.boosterCollected();
        assertFalse(service.isBoosterAvailable());

        // About 1.1 s after collecting, somewhat under two seconds remain until day 2, shown as
        // 00:00:01, and no notification is asked for.
        sleepUntil(TimeUtils.millis() + 1100);
        views.render(0.016f);
        assertEquals("Day 2 booster in 00:00:01", service.getText());
        assertFalse(service.isBoosterAvailable());
        assertEquals(Arrays.asList(), takeAsked());

        // Just past the first day boundary, the render makes day 2's booster available and
        // reschedules both notifications one day later.
        sleepUntil(start + DAY + 100);
        views.render(0.016f);
        assertTrue(service.isBoosterAvailable());
        assertEquals(2, service.getBoosterDay());
        assertEquals(1, GBPrefrenceToolKit.getIntegerPreferences(GBAlarmCreater.SETTINGS_PLAYED, -1));
        assertEquals(Arrays.asList("cancel", "after 11 Collect Day 3 booster 3 on day 2.0",
                "missing 12 Come back on day 3.0 every 3000"), takeAsked());

        // Notifications off, then the game is left for more than two days.
        service.setNotification(false);
        views.pause();
        // While paused, the render is expected to leave the day at 2, and only a cancel is asked.
        sleepUntil(start + 3 * DAY + 300);
        views.render(0.016f);
        assertEquals(2, service.getBoosterDay());
        assertEquals(Arrays.asList("cancel"), takeAsked());

        // Resuming after a skipped day restarts the streak at day 1 with SETTINGS_PLAYED back at
        // 0, and with notifications still off another cancel is the only request.
        views.resume();
        assertTrue(service.isBoosterAvailable());
        assertEquals(1, service.getBoosterDay());
        assertEquals(0, GBPrefrenceToolKit.getIntegerPreferences(GBAlarmCreater.SETTINGS_PLAYED, -1));
        assertEquals(Arrays.asList("cancel"), takeAsked());
        // Turning notifications back on schedules from now, a little past day 3, so the next
        // booster lands on day 4.0.
        service.toggleNotification();
        assertEquals(Arrays.asList("cancel", "after 11 Collect Day 2 booster 2 on day 4.0",
                "missing 12 Come back on day 5.0 every 3000"), takeAsked());
    }
}
