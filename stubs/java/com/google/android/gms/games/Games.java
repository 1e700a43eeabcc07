// Stand-in for Play Games' Games (the service can't be had here): only what the project calls.
// Leaderboards and Achievements keep what they were given and hand back Intents that an activity
// can start (nothing answers them here).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {
    }

    public static class LeaderboardsApi {
        /** The last score submitted to each leaderboard id. */
        public final Map<String, Long> scores = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Keeps the last score; Play Games keeps the best.
            scores.put(leaderboardId, score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.stand_in.LEADERBOARD").putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.stand_in.LEADERBOARDS");
        }
    }

    public static class AchievementsApi {
        /** The achievement ids unlocked, in order. */
        public final List<String> unlocked = new ArrayList<String>();

        public void unlock(GoogleApiClient client, String achievementId) {
            // Duplicates are listed again; Play Games unlocks once.
            unlocked.add(achievementId);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.stand_in.ACHIEVEMENTS");
        }
    }
}
