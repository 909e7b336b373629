// Stand-in for Google Play Games' leaderboards client, which is not served here: it keeps each
// player's best score of each leaderboard for as long as the process runs, where Play Games keeps
// them on its servers. Named in the README.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_PLAYER = "player";
    public static final String EXTRA_BEST_SCORE = "best_score";

    private static final Map<String, Long> bestScores = new HashMap<>();
    private final Player player;

    LeaderboardsClient(Player player) {
        this.player = player;
    }

    /**
     * A score counts only when it beats the player's best on that leaderboard.
     */
    public void submitScore(String leaderboardId, long score) {
        synchronized (bestScores) {
            bestScores.merge(key(leaderboardId), score, Math::max);
        }
    }

    /**
     * The leaderboard screen, with the player and the best score it shows.
     */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_PLAYER, player.getDisplayName());
        synchronized (bestScores) {
            Long best = bestScores.get(key(leaderboardId));
            if (best != null) {
                intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
            }
        }
        return Tasks.forResult(intent);
    }

    private String key(String leaderboardId) {
        return leaderboardId + "/" + player.getDisplayName();
    }
}
