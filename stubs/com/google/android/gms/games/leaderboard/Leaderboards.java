package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Play Games' leaderboards API: keeps the best score per leaderboard. */
public class Leaderboards {
    /** Google's leaderboards screen is not rebuilt: the intent only names it. */
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        PlayServicesStandIn.bestScores.merge(leaderboardId, score, Math::max);
    }
}
