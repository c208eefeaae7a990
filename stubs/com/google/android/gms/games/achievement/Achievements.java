package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

/** Stand-in for Play Games' achievements API, working on PlayServicesStandIn.achievements. */
public class Achievements {
    public interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();

        void release();
    }

    /**
     * forceReload is ignored and release() does nothing, whereas Play Games can bypass its cache
     * on forceReload and frees the buffer on release.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        AchievementBuffer buffer = new AchievementBuffer(new ArrayList<>(PlayServicesStandIn.achievements.values()));
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
            @Override
            public AchievementBuffer getAchievements() {
                return buffer;
            }

            @Override
            public void release() {
            }

            @Override
            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    public void unlock(GoogleApiClient client, String id) {
        Achievement achievement = PlayServicesStandIn.achievements.get(id);
        if (achievement != null) {
            achievement.unlocked = true;
        }
    }

    /** Steps only go up, to the total at most; reaching the total unlocks the achievement. */
    public void setSteps(GoogleApiClient client, String id, int numSteps) {
        Achievement achievement = PlayServicesStandIn.achievements.get(id);
        if (achievement != null) {
            achievement.steps = Math.max(achievement.steps, Math.min(numSteps, achievement.totalSteps));
            achievement.unlocked |= achievement.steps == achievement.totalSteps;
        }
    }

    /** Google's achievements screen is not rebuilt: the intent only names it. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
