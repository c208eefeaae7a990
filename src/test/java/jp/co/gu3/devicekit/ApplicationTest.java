package jp.co.gu3.devicekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.google.android.gms.PlayServicesStandIn;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    StartActivity start;

    @Before
    public void setUp() {
        PlayServicesStandIn.reset();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    void setAndroidId(String id) {
        // getClientId reads the id from here on each call, so it can be changed between calls
        // within one test.
        Settings.Secure.putString(start.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void clientIdIsANameUuidOfPackageModelAndLowerCasedId() {
        setAndroidId("ABCDEF0123456789");
        String upper = Application.getClientId();
        setAndroidId("abcdef0123456789");
        // Upper- and lower-case forms of the id give the same client id, so the id is lower-cased
        // before hashing.
        assertEquals(upper, Application.getClientId());
        // For example, with MODEL "X" the bytes hashed are "jp.co.gu3.yelloXabcdef0123456789" with
        // w restored: package name, model and lower-case id, concatenated in that order.
        assertEquals(UUID.nameUUIDFromBytes(("jp.co.gu3.yellow" + Build.MODEL + "abcdef0123456789").getBytes()).toString(), upper);

        // A 14-character id gives null, as does the specific id on the next check; neither raises
        // an error.
        setAndroidId("abcdef01234567");
        assertNull(Application.getClientId());
        setAndroidId("9774D56D682E549C");
        assertNull(Application.getClientId());
    }

    @Test
    public void clipboardGivesBackWhatWasSetAndNullWhenEmpty() throws InterruptedException {
        // A fresh clipboard gives null, not an empty string.
        assertNull(Application.getClipboard());
        Application.setClipboard("coins: 120");
        assertEquals("coins: 120", Application.getClipboard());
    }

    @Test
    public void idfaIsReadOffTheMainThreadAndFailuresAreRethrown() throws Exception {
        // getIdfa runs on a worker thread, and its failure reaches the caller as the
        // ExecutionException cause.
        assertEquals(PlayServicesStandIn.advertisingId, Executors.newSingleThreadExecutor().submit(Application::getIdfa).get());

        PlayServicesStandIn.present = false;
        Future<String> absent = Executors.newSingleThreadExecutor().submit(Application::getIdfa);
        ExecutionException e = assertThrows(ExecutionException.class, absent::get);
        assertTrue(e.getCause() instanceof GooglePlayServicesNotAvailableException);
        // The failure is logged exactly once under the tag "idfa" before it is rethrown.
        assertEquals(1, ShadowLog.getLogsForTag("idfa").size());
    }

    @Test
    public void packageAndVersionComeFromTheManifest() {
        assertEquals("jp.co.gu3.yellow", Application.getPackageName());
        assertEquals("jp.co.gu3.yellow", Application.getPackageInfo().packageName);
        assertEquals("1.0", Application.getVersionName());
    }

    @Test
    public void mailerUrlAndMarketStartTheirIntents() {
        assertTrue(Application.launchMailer("help@example.com", "Hello", "Body"));
        Intent mail = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address goes into a mailto: URI, while the subject and body travel as intent extras.
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(Application.openUrl("https://example.com/news"));
        assertEquals("https://example.com/news", shadowOf(start).getNextStartedActivity().getDataString());
        assertTrue(Application.openMarket("com.example.game"));
        Intent market = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.game", market.getDataString());

        // With activity checking on, an unresolvable scheme makes openUrl return false instead of
        // throwing.
        shadowOf(start.getApplication()).checkActivities(true);
        assertFalse(Application.openUrl("nohandler://x"));
    }

    @Test
    public void autoSleepClearsAndSetsKeepScreenOn() {
        Application.setAutoSleep(false);
        // Sleep disabled sets the flag, and enabling sleep clears only that bit.
        assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Application.setAutoSleep(true);
        assertEquals(0, start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
