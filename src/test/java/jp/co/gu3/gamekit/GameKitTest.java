package jp.co.gu3.gamekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.gu3.devicekit.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shadow replaces GKRecorder.onStartRecording, so the codes GameKit reports for a recording
 * end up in a list the tests can read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameKitTest.ShadowGKRecorder.class)
public class GameKitTest {
    /** Plays the game's native side: keeps each "event:code" it receives. */
    @Implements(GKRecorder.class)
    public static class ShadowGKRecorder {
        /**
         * Static, like the method it records, so setUp must clear it or one test's codes would
         * show up in the next test's assertions.
         */
        static final List<String> received = new ArrayList<>();

        @Implementation
        protected static void onStartRecording(long event, int resultCode) {
            // An event 7 reported with code 0 is kept as "7:0".
            received.add(event + ":" + resultCode);
        }
    }

    /**
     * Built and set up fresh for each test; GameKit starts its GameKitActivity from here, which is
     * why getNextStartedActivity is read from its shadow.
     */
    StartActivity start;

    @Before
    public void setUp() {
        PlayServicesStandIn.reset();
        GameKit.manager = null;
        GKRecorder.eventId = 0;
        ShadowGKRecorder.received.clear();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the GameKitActivity that was started last, as Android would. */
    GameKitActivity launchStarted(int rc) {
        // Takes, and so consumes, the next started intent; a missing "RC" extra reads as 0 and
        // fails the request-code check.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(rc, intent.getIntExtra("RC", 0));
        GameKitActivity activity = Robolectric.buildActivity(GameKitActivity.class, intent).setup().get();
        // Lets answers posted while the activity was created and resumed, such as a connect, run
        // before the caller looks at it.
        idle();
        return activity;
    }

    static void assertShown(Activity activity, int rc, String screen) {
        // Consumes the next for-result start, so a second call on the same activity checks the
        // next screen it opened.
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(rc, shown.requestCode);
        assertEquals(screen, shown.intent.getAction());
    }

    @Test
    public void signInConnectDisconnectAndSignOut() {
        GameKit.signIn();
        idle();
        assertTrue(GameKit.isConnected());
        GameKit.disconnect();
        assertFalse(GameKit.isConnected());
        GameKit.connect();
        idle();
        assertTrue(GameKit.isConnected());
        GameKit.signOut();
        assertFalse(GameKit.isConnected());
        assertNull(PlayServicesStandIn.player);
    }

    @Test
    public void withoutTheAppIdConnectNeverStarts() {
        shadowOf(start.getPackageManager()).getInternalMutablePackageInfo("jp.co.gu3.yellow")
                .applicationInfo.metaData.remove("com.google.android.gms.games.APP_ID");
        GameKit.connect();
        idle();
        assertFalse(GameKit.isConnected());
    }

    @Test
    public void achievementsAndLeaderboardsScreensOpenOnceConnected() {
        GameKit.Achievements.show();
        GameKitActivity achievements = launchStarted(91001);
        assertShown(achievements, 91001, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        // An OK result from the achievements screen is expected to finish the GameKitActivity that
        // showed it.
        achievements.onActivityResult(91001, Activity.RESULT_OK, null);
        assertTrue(achievements.isFinishing());

        GameKit.Leaderboards.show();
        assertShown(launchStarted(92001), 92001, "com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    @Test
    public void consentResolvesThenRunsTheQueuedActionOrCancelAbortsIt() {
        PlayServicesStandIn.player = null;
        GameKit.Achievements.show();
        GameKitActivity achievements = launchStarted(91001);
        GameKitActivity consent = launchStarted(90001);
        assertEquals(90001, shadowOf(consent).getLastIntentSenderRequest().requestCode);
        // The player is set before the consent result so that the connect retried after RESULT_OK
        // succeeds.
        PlayServicesStandIn.player = "signed-in";
        consent.onActivityResult(90001, Activity.RESULT_OK, null);
        idle();
        assertTrue(GameKit.isConnected());
        // Once connected, the achievements screen that was waiting is opened on the first
        // activity, not on the consent activity.
        assertShown(achievements, 91001, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        assertTrue(consent.isFinishing());

        GameKit.signOut();
        GameKit.Leaderboards.show();
        GameKitActivity leaderboards = launchStarted(92001);
        // Cancelling consent finishes the waiting leaderboards activity without any screen being
        // shown.
        launchStarted(90001).onActivityResult(90001, Activity.RESULT_CANCELED, null);
        assertTrue(leaderboards.isFinishing());
    }

    @Test
    public void consentThatCannotBeSentRetriesTheConnection() {
        PlayServicesStandIn.player = null;
        GameKit.Achievements.show();
        GameKitActivity achievements = launchStarted(91001);
        ActivityController<GameKitActivity> consent = Robolectric.buildActivity(GameKitActivity.class, shadowOf(start).getNextStartedActivity());
        // Makes startIntentSenderForResult throw, so the consent cannot be sent; the test expects
        // the activity to finish and the connection to be retried, which succeeds because a player
        // is set just after.
        shadowOf(consent.get()).setThrowIntentSenderException(true);
        PlayServicesStandIn.player = "signed-in";
        consent.setup();
        idle();
        assertTrue(consent.get().isFinishing());
        assertTrue(GameKit.isConnected());
        assertShown(achievements, 91001, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    @Test
    public void connectWithoutResolutionAbortsAndMissingPlayServicesShowsTheErrorDialog() {
        PlayServicesStandIn.player = null;
        GameKit.Achievements.show();
        // Only created, not set up; a connect() called directly then fails for lack of a player,
        // and the test expects the waiting activity to finish with no consent activity started.
        GameKitActivity achievements = Robolectric.buildActivity(GameKitActivity.class, shadowOf(start).getNextStartedActivity()).create().get();
        GameKit.connect();
        idle();
        assertTrue(achievements.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Without Play services, connect fails with SERVICE_MISSING and no resolution; signIn is
        // expected to launch an activity with code 90002 that shows the availability error dialog.
        PlayServicesStandIn.present = false;
        GameKit.signIn();
        idle();
        launchStarted(90002);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unlockAndProgressInPercentChangeOnlyTheirAchievementWhileConnected() {
        // Total steps 20, 200 and 10.
        for (Achievement a : Arrays.asList(new Achievement("a20", 20), new Achievement("b200", 200), new Achievement("c10", 10))) {
            PlayServicesStandIn.achievements.put(a.getAchievementId(), a);
        }
        GameKit.signIn();
        idle();
        GameKit.Achievements.unlock("c10");
        // 50 percent of a20's 20 steps is the 10 steps asserted below; b200 is left untouched.
        GameKit.Achievements.setProgress("a20", 50.0);
        idle();
        assertTrue(PlayServicesStandIn.achievements.get("c10").unlocked);
        assertEquals(10, PlayServicesStandIn.achievements.get("a20").steps);
        assertEquals(0, PlayServicesStandIn.achievements.get("b200").steps);
        // 100 percent of 200 steps is 200, which reaches the total.
        GameKit.Achievements.setProgress("b200", 100.0);
        idle();
        assertEquals(200, PlayServicesStandIn.achievements.get("b200").steps);

        GameKit.disconnect();
        // Disconnected, unlock and setProgress are expected to change nothing: a20 stays locked at
        // the 10 steps it had.
        GameKit.Achievements.unlock("a20");
        GameKit.Achievements.setProgress("a20", 100.0);
        idle();
        assertFalse(PlayServicesStandIn.achievements.get("a20").unlocked);
        assertEquals(10, PlayServicesStandIn.achievements.get("a20").steps);
    }

    @Test
    public void scoreIsRecordedWhileConnectedAndDroppedWhileDisconnected() {
        GameKit.signIn();
        idle();
        GameKit.Leaderboards.submitScore("weekly", 1200);
        GameKit.disconnect();
        GameKit.Leaderboards.submitScore("weekly", 5000);
        assertEquals(Long.valueOf(1200), PlayServicesStandIn.bestScores.get("weekly"));
    }

    @Test
    public void recordingReportsStartedOrCancelledOncePerEvent() {
        GameKit.signIn();
        idle();
        GameKit.Recorder.start(7);
        GameKitActivity recorder = launchStarted(97001);
        assertShown(recorder, 97001, "com.google.android.gms.games.SHOW_CAPTURE_OVERLAY");
        // Capturing (2) then dismissed (4); only one code, 0, is expected for event 7.
        PlayServicesStandIn.reportOverlayState(2);
        PlayServicesStandIn.reportOverlayState(4);

        GameKit.Recorder.start(8);
        recorder = launchStarted(97001);
        // Cancelling the overlay screen is expected to report code 1 for event 8 and finish the
        // activity.
        recorder.onActivityResult(97001, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("7:0", "8:1"), ShadowGKRecorder.received);
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void recordingUnsupportedOrAlreadyActiveAndAvailability() {
        PlayServicesStandIn.captureSupported = false;
        // Expected true before sign-in even though capture is unsupported, and false only once
        // connected.
        assertTrue(GameKit.Recorder.isAvailable());
        GameKit.signIn();
        idle();
        assertFalse(GameKit.Recorder.isAvailable());
        // Unsupported capture is expected to report code 2.
        GameKit.Recorder.start(9);
        launchStarted(97001);

        PlayServicesStandIn.captureSupported = true;
        PlayServicesStandIn.overlayVisible = true;
        assertTrue(GameKit.Recorder.isAvailable());
        // With the overlay already visible, code 3 is expected and the activity finishes at once.
        GameKit.Recorder.start(10);
        assertTrue(launchStarted(97001).isFinishing());
        assertEquals(Arrays.asList("9:2", "10:3"), ShadowGKRecorder.received);
    }
}
