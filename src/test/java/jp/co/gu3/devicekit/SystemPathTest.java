/*
 * Tests the devicekit Path folders and the System figures for memory, storage, locale, proxy and
 * user agent. Each figure is set through a Robolectric shadow or a system property, then compared
 * with what the kit returns.
 */
package jp.co.gu3.devicekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.WebView;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SystemPathTest {
    StartActivity start;

    @Before
    public void setUp() {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Each path must match exactly and already exist as a directory, so the Path calls create
     * their folders.
     */
    static void assertFolder(File expected, String path) {
        assertEquals(expected.getAbsolutePath(), path);
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void foldersAreExternalWhenMountedElseInternal() {
        assertFolder(new File(start.getFilesDir(), "data"), Path.applicationDataPath());
        assertFolder(start.getCacheDir(), Path.cachePath());
        assertFolder(new File(start.getFilesDir(), "documents"), Path.documentPath());

        // Mounting moves data and cache to external dirs, but documents stays under the internal
        // files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFolder(start.getExternalFilesDir("data"), Path.applicationDataPath());
        assertFolder(start.getExternalCacheDir(), Path.cachePath());
        assertFolder(new File(start.getFilesDir(), "documents"), Path.documentPath());
    }

    @Test
    public void memoryAndStorageFiguresComeFromTheSystem() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        info.availMem = 3_000_000_000L;
        info.threshold = 200_000_000L;
        shadowOf((android.app.ActivityManager) start.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // The values pass through unchanged: 3,000,000,000 available and 200,000,000 threshold.
        assertEquals(3_000_000_000L, System.getAvailableMemoryBytes());
        assertEquals(200_000_000L, System.getThresholdMemoryBytes());

        String storage = Environment.getExternalStorageDirectory().getPath();
        ShadowStatFs.registerStats(storage, 2_000_000, 1_500_000, 1_200_000);
        // Available bytes are available blocks times block size: 1,200,000 times whatever block
        // size StatFs reports for this path.
        assertEquals(1_200_000L * new StatFs(storage).getBlockSizeLong(), System.getAvailableStorageBytes());
    }

    @Test
    public void localeAndProxyStrings() {
        Locale.setDefault(Locale.JAPAN);
        // The result is the language, a dot, then the full locale: "ja" + "." + "ja_JP".
        assertEquals("ja.ja_JP", System.getLanguageLocale());

        // The port is cleared first, so a host with no port yields null instead of a partial
        // address.
        java.lang.System.clearProperty("http.proxyPort");
        java.lang.System.setProperty("http.proxyHost", "proxy.local");
        assertNull(System.getSystemProxyURL());
        java.lang.System.setProperty("http.proxyPort", "8080");
        assertEquals("proxy.local:8080", System.getSystemProxyURL());
        // Both properties are cleared so later tests do not see a proxy.
        java.lang.System.clearProperty("http.proxyHost");
        java.lang.System.clearProperty("http.proxyPort");
    }

    @Test
    public void userAgentIsReadOnceThenServedFromMemory() throws InterruptedException {
        // Clears the cached value held in the array's single element, forcing the next call to
        // read from a WebView.
        System.userAgent[0] = null;
        String webViewAgent = new WebView(start).getSettings().getUserAgentString();
        assertEquals(webViewAgent, System.getUserAgent());
        // With no current activity, the second call can only return the cached string.
        ActivityManager.activity = null;
        assertEquals(webViewAgent, System.getUserAgent());
    }
}
