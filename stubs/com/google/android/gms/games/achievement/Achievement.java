package com.google.android.gms.games.achievement;

/** Stand-in for a Play Games achievement: its id, total steps, steps done and whether it is unlocked. */
public class Achievement {
    final String achievementId;
    final int totalSteps;
    public int steps = 0;
    public boolean unlocked = false;

    public Achievement(String achievementId, int totalSteps) {
        this.achievementId = achievementId;
        this.totalSteps = totalSteps;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
