/*
 * Drives every public static call of devicekit, AdSupport, gacct and GameKit in one Robolectric
 * run and prints each result as "what -> result". The three shadows stand in for the game's native
 * methods and print what they receive, so their output appears in between the calls' own lines.
 * The run first builds the start activity into the shared field, and every later call depends on
 * it being current. launchStarted and answerGoogleScreen then replay Android's side of each
 * activity the kits start. Because started intents are popped from a queue, the number and order
 * of launchStarted calls must match the activities the preceding calls started.
 */
package jp.co.gu3.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.games.achievement.Achievement;

import gacct.server.GacctServer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.gu3.AdSupport;
import jp.co.gu3.devicekit.ActivityProxy;
import jp.co.gu3.devicekit.Application;
import jp.co.gu3.devicekit.Path;
import jp.co.gu3.devicekit.StartActivity;
import jp.co.gu3.gacct.VerifyData;
import jp.co.gu3.gamekit.GKRecorder;
import jp.co.gu3.gamekit.GameKit;
import jp.co.gu3.gamekit.GameKitActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the game's part, as Unity would: Robolectric is the Android host, this class launches the
 * start activity, calls each job through the kits' public static calls and answers their native
 * methods by printing what they receive. Run by README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Example.NativeActivityProxy.class, Example.NativeGKRecorder.class, Example.NativeVerifySender.class })
public class Example {
    // Replaces the native back-key handler. StartActivityTest shows that ActivityProxy.onKeyDown
    // reaches this method only for KEYCODE_BACK.
    @Implements(ActivityProxy.class)
    public static class NativeActivityProxy {
        @Implementation
        protected static boolean onBackKey() {
            // Answering true makes start.onKeyDown return true, because StartActivity tries
            // ActivityProxy first and falls back to super only on false.
            say("    native onBackKey()", "true: the game consumes it");
            return true;
        }
    }

    // Replaces the native recording callback, so every outcome of GameKit.Recorder.start shows up
    // as one printed line.
    @Implements(GKRecorder.class)
    public static class NativeGKRecorder {
        @Implementation
        protected static void onStartRecording(long event, int resultCode) {
            // Per RecordingResultCodes, the code arrives as the outcome minus one. For example,
            // STARTED (1) prints 0 and ALREADY_ACTIVE (4) prints 3.
            say("    native onStartRecording(event, code)", event + ", " + resultCode);
        }
    }

    // The class is named by string here, and at the reflective construction in run, rather than by
    // a class literal.
    @Implements(className = "jp.co.gu3.gacct.VerifySender")
    public static class NativeVerifySender extends ShadowPausedAsyncTask<Object, Integer, JSONObject> {
        @Implementation
        public void onFailure(int status, String reasons) {
            say("    native onFailure(status, reasons)", status + ", " + reasons);
        }

        @Implementation
        public void onSucceeded(int currentFree, int currentPaid, int addedFree, int addedPaid, VerifyData data) {
            // For gems_100 registered with 100 and 10, the first verify prints 10, 100, +10, +100.
            // The repeated receipt prints 10, 100, +0, +0, as VerifySenderTest asserts.
            say("    native onSucceeded(free, paid, +free, +paid)", currentFree + ", " + currentPaid + ", +" + addedFree + ", +" + addedPaid);
            say("      VerifyData(product, order, successType)", data.productId + ", " + data.orderId + ", " + data.successType);
        }
    }

    // Set by run before anything else and read by launchStarted, which pops the intents this
    // activity started.
    StartActivity start;

    static void say(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    static void idle() {
        // Runs the tasks queued on the paused main looper; posted callbacks and AsyncTask
        // post-execute steps take effect only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the activity a call started, as Android would. */
    GameKitActivity launchStarted() {
        // Removes the oldest intent from the start activity's started queue. If nothing was
        // started, this is null and the next line throws.
        Intent intent = shadowOf(start).getNextStartedActivity();
        say("    started GameKitActivity RC", intent.getIntExtra("RC", 0));
        // setup() takes the activity through create, start and resume with the popped intent.
        // idle() then runs whatever it posted.
        GameKitActivity activity = Robolectric.buildActivity(GameKitActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Prints the Google screen the activity opened, then gives its result as that screen would. */
    static void answerGoogleScreen(GameKitActivity activity, int result) {
        // Pops the activity's oldest for-result start and reads its action and request code.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        say("    Google screen opened for result", screen.intent.getAction() + ", " + screen.requestCode);
        // Passing the screen's own request code with null data lets the activity match the result
        // to the screen it opened.
        activity.onActivityResult(screen.requestCode, result, null);
        say("    GameKitActivity finishing", activity.isFinishing());
    }

    @Test
    public void run() throws Exception {
        // Built first: its onCreate registers it as the current activity for devicekit and
        // GameKit, which every static call below goes through.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("== devicekit (the start activity is current)");
        // getClientId reads ANDROID_ID from secure settings. ApplicationTest shows it lower-cases
        // the id and hashes it with the package name and model.
        Settings.Secure.putString(start.getContentResolver(), Settings.Secure.ANDROID_ID, "3F2A9C41D07BE5A8");
        say("1  getClientId() for ANDROID_ID 3F2A9C41D07BE5A8", Application.getClientId());
        Application.setClipboard("Invite code QX7-42");
        say("2  setClipboard(\"Invite code QX7-42\"); getClipboard()", Application.getClipboard());
        // getIdfa runs on a worker thread, as ApplicationTest does. Future.get rethrows any
        // failure wrapped in ExecutionException.
        say("3  getIdfa() off the main thread", Executors.newSingleThreadExecutor().submit(Application::getIdfa).get());
        say("4  getPackageName(), getPackageInfo().versionCode, getVersionName()",
                Application.getPackageName() + ", " + Application.getPackageInfo().versionCode + ", " + Application.getVersionName());
        say("5  launchMailer(\"support@example.com\", \"Help\", \"My coins vanished\")", Application.launchMailer("support@example.com", "Help", "My coins vanished"));
        // Each "started" line pops the intent that the call just above it started, so that later
        // launchStarted calls find their own GameKitActivity intents first.
        say("    started", shadowOf(start).getNextStartedActivity());
        say("6  openUrl(\"https://example.com/news\")", Application.openUrl("https://example.com/news"));
        say("    started", shadowOf(start).getNextStartedActivity());
        say("   openMarket(\"com.example.game\")", Application.openMarket("com.example.game"));
        say("    started", shadowOf(start).getNextStartedActivity());
        // With activity checking on, a start that resolves to no activity throws, and openUrl
        // returns false. Checking is switched off again so that later starts go through unchecked.
        shadowOf(start.getApplication()).checkActivities(true);
        say("   openUrl(\"nohandler://x\") with no activity for it", Application.openUrl("nohandler://x"));
        shadowOf(start.getApplication()).checkActivities(false);
        Application.setAutoSleep(false);
        // Masks the window flags to test the single FLAG_KEEP_SCREEN_ON bit. setAutoSleep(false)
        // sets the bit and setAutoSleep(true) clears it.
        say("7  setAutoSleep(false): FLAG_KEEP_SCREEN_ON", (start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Application.setAutoSleep(true);
        say("   setAutoSleep(true): FLAG_KEEP_SCREEN_ON", (start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // External storage starts unmounted. The three paths are then the files dir's data folder,
        // the internal cache dir and the files dir's documents folder.
        say("8  applicationDataPath(), cachePath(), documentPath() with storage removed", Path.applicationDataPath() + ", " + Path.cachePath() + ", " + Path.documentPath());
        // After mounting, data and cache move to external storage, but documentPath stays internal
        // (see SystemPathTest).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        say("   applicationDataPath(), cachePath() with storage mounted", Path.applicationDataPath() + ", " + Path.cachePath());
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        memory.availMem = 1_500_000_000L;
        memory.threshold = 150_000_000L;
        // The shadow ActivityManager returns this MemoryInfo, so the kit reports availMem and
        // threshold as they were set here.
        shadowOf((android.app.ActivityManager) start.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        say("9  getAvailableMemoryBytes(), getThresholdMemoryBytes() for 1.5 GB free, 150 MB low",
                jp.co.gu3.devicekit.System.getAvailableMemoryBytes() + ", " + jp.co.gu3.devicekit.System.getThresholdMemoryBytes());
        // The arguments are total 4,000,000, free 3,000,000 and available 2,500,000 blocks. The
        // kit reports available blocks times block size.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4_000_000, 3_000_000, 2_500_000);
        say("   getAvailableStorageBytes() for 2,500,000 free blocks", jp.co.gu3.devicekit.System.getAvailableStorageBytes());
        Locale.setDefault(Locale.JAPAN);
        System.setProperty("http.proxyHost", "proxy.example.com");
        System.setProperty("http.proxyPort", "3128");
        // Locale.JAPAN prints "ja.ja_JP". The proxy prints as host:port, here
        // proxy.example.com:3128. It would be null if the port were unset.
        say("10 getLanguageLocale() for ja_JP, getSystemProxyURL()", jp.co.gu3.devicekit.System.getLanguageLocale() + ", " + jp.co.gu3.devicekit.System.getSystemProxyURL());
        // Cleared so the gacct requests below are not routed through a proxy at this address.
        // VerifySenderTest shows that VerifySender follows these properties.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // The user agent is read once and cached, so later calls return this same string.
        say("11 getUserAgent()", jp.co.gu3.devicekit.System.getUserAgent());
        say("12 start.onKeyDown(KEYCODE_BACK)", start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The volume key does not reach the native back-key handler, so ActivityProxy answers it
        // itself.
        say("   ActivityProxy.onKeyDown(KEYCODE_VOLUME_UP)", ActivityProxy.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        System.out.println("== AdSupport");
        say("13 isAdvertisingTrackingEnabled(), getAdvertisingIdentifier(), getAndroidId()",
                AdSupport.isAdvertisingTrackingEnabled() + ", " + AdSupport.getAdvertisingIdentifier() + ", " + AdSupport.getAndroidId());

        System.out.println("== gacct");
        // Port 0 lets the server take a free port, and url() gives the address to send to.
        GacctServer gacct = new GacctServer(0);
        gacct.addProduct("gems_100", 100, 10);
        // The receipt body is sent as JSON; VerifySenderTest shows VerifySender posting it as the
        // request body.
        JSONObject receipt = new JSONObject().put("user_id", "player-1").put("order_id", "GPA.3312-7741").put("product_id", "gems_100");
        // The same receipt is sent twice. The second pass shows the server reporting a duplicate,
        // with no amounts added and successType 2 instead of 0.
        for (String attempt : new String[] { "verify", "verify the same receipt again" }) {
            say("14 new VerifySender(3, " + gacct.url() + ", \"yellow\", null, " + receipt + ", \"gems_100\").execute()", attempt);
            AsyncTask<?, ?, ?> sender = (AsyncTask<?, ?, ?>) Class.forName("jp.co.gu3.gacct.VerifySender")
                    .getConstructor(int.class, String.class, String.class, ArrayList.class, JSONObject.class, String.class)
                    .newInstance(3, gacct.url(), "yellow", null, receipt, "gems_100");
            // get waits up to 10 seconds for the background request. The native callbacks print
            // only after idle() runs the main-looper work that the paused AsyncTask queued.
            sender.execute().get(10, TimeUnit.SECONDS);
            idle();
        }
        gacct.stop();

        System.out.println("== gamekit (Play services stand-in: player signed in)");
        // signIn only queues work; idle() completes the connection before isConnected is read.
        GameKit.signIn();
        idle();
        say("15 signIn(); isConnected()", GameKit.isConnected());
        GameKit.disconnect();
        say("   disconnect(); isConnected()", GameKit.isConnected());
        GameKit.connect();
        idle();
        say("   connect(); isConnected()", GameKit.isConnected());
        System.out.println("17 GameKit$Achievements.show()");
        // show() starts a GameKitActivity from the start activity. That activity then opens the
        // achievements screen for a result, and is finishing once the result is OK.
        GameKit.Achievements.show();
        answerGoogleScreen(launchStarted(), Activity.RESULT_OK);
        PlayServicesStandIn.achievements.put("first_win", new Achievement("first_win", 1));
        PlayServicesStandIn.achievements.put("collect_200", new Achievement("collect_200", 200));
        GameKit.Achievements.unlock("first_win");
        GameKit.Achievements.setProgress("collect_200", 25.0);
        idle();
        say("18 unlock(\"first_win\"): unlocked", PlayServicesStandIn.achievements.get("first_win").unlocked);
        say("   setProgress(\"collect_200\", 25.0) on 200 steps: steps", PlayServicesStandIn.achievements.get("collect_200").steps);
        System.out.println("19 GameKit$Leaderboards.show()");
        GameKit.Leaderboards.show();
        answerGoogleScreen(launchStarted(), Activity.RESULT_OK);
        GameKit.Leaderboards.submitScore("weekly", 48200);
        say("20 submitScore(\"weekly\", 48200): best score", PlayServicesStandIn.bestScores.get("weekly"));
        say("21 GameKit$Recorder.isAvailable()", GameKit.Recorder.isAvailable());
        System.out.println("   GameKit$Recorder.start(1001), then the overlay starts capturing (state 2)");
        // Each start launches a GameKitActivity, which must be popped with launchStarted even when
        // its outcome needs no screen.
        GameKit.Recorder.start(1001);
        GameKitActivity recorder = launchStarted();
        // The overlay state is reported after the activity is up and before its screen is
        // answered, as the printed line describes.
        PlayServicesStandIn.reportOverlayState(2);
        answerGoogleScreen(recorder, Activity.RESULT_OK);
        System.out.println("   GameKit$Recorder.start(1002) while capturing");
        GameKit.Recorder.start(1002);
        launchStarted();
        PlayServicesStandIn.reportOverlayState(4);
        System.out.println("   GameKit$Recorder.start(1003), then the overlay is cancelled");
        GameKit.Recorder.start(1003);
        answerGoogleScreen(launchStarted(), Activity.RESULT_CANCELED);
        // With capture unsupported, isAvailable turns false, and start(1004) still launches an
        // activity that must be popped.
        PlayServicesStandIn.captureSupported = false;
        say("   capture unsupported: GameKit$Recorder.isAvailable()", GameKit.Recorder.isAvailable());
        GameKit.Recorder.start(1004);
        launchStarted();
        GameKit.signOut();
        say("15 signOut(); isConnected(), stand-in player", GameKit.isConnected() + ", " + PlayServicesStandIn.player);
        System.out.println("16 GameKit$Achievements.show() with nobody signed in: consent, then the player signs in");
        // With nobody signed in, show() starts the achievements GameKitActivity, which starts a
        // second one for consent. The two pops below follow that order.
        GameKit.Achievements.show();
        GameKitActivity achievements = launchStarted();
        GameKitActivity consent = launchStarted();
        say("    sign-in resolution started for result", shadowOf(consent).getLastIntentSenderRequest().requestCode);
        // The player is set before the resolution is answered, so the reconnection after an OK
        // result finds a signed-in player.
        PlayServicesStandIn.player = "player-2";
        // Passes 90001 as the request code; the line above prints the code the resolution was
        // actually started with.
        consent.onActivityResult(90001, Activity.RESULT_OK, null);
        idle();
        say("    isConnected()", GameKit.isConnected());
        // Only after sign-in succeeds is the pending achievements screen answered.
        answerGoogleScreen(achievements, Activity.RESULT_OK);
        System.out.println("   GameKit$Leaderboards.show() with nobody signed in: consent, then the player cancels");
        GameKit.signOut();
        GameKit.Leaderboards.show();
        GameKitActivity leaderboards = launchStarted();
        // Cancelling consent aborts the pending action, so the leaderboards activity finishes
        // without opening its screen.
        launchStarted().onActivityResult(90001, Activity.RESULT_CANCELED, null);
        say("    leaderboards GameKitActivity finishing (action aborted)", leaderboards.isFinishing());
        System.out.println("   GameKit.signIn() with Play services missing");
        // With Play services absent, signIn ends in an error dialog shown by a launched
        // GameKitActivity; the last dialog's message is printed.
        PlayServicesStandIn.present = false;
        GameKit.signIn();
        idle();
        launchStarted();
        say("    error dialog shown", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
