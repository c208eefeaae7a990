package com.google.android.gms.games;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.video.Videos;

/** Stand-in for Play Games' entry point, working on what PlayServicesStandIn holds. */
public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Videos Videos = new Videos();

    /**
     * It only clears PlayServicesStandIn.player and returns nothing, unlike Play Games, which
     * returns a PendingResult.
     */
    public static void signOut(GoogleApiClient client) {
        PlayServicesStandIn.player = null;
    }
}
