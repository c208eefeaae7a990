/*
 * Reports device facts: free and threshold memory, free external storage, locale, proxy setting
 * and a cached user agent. This class's name hides java.lang.System, so the proxy lookup spells
 * out java.lang.System.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.app.Service;
import android.os.Environment;
import android.os.StatFs;

/** 
 * The Java API for the System class 
 */
public class System {
    static String[] userAgent = new String[] { null };

    public static long getAvailableMemoryBytes() {
    	android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
    	android.app.ActivityManager activityManager = (android.app.ActivityManager)ActivityManager.getCurrentActivity().getSystemService(Service.ACTIVITY_SERVICE);
    	activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

	public static long getAvailableStorageBytes()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long availableStorage;
		// The long StatFs getters exist only from JELLY_BEAN_MR2, so older releases use the int
		// ones.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			long blocks = stat.getAvailableBlocks();
			long blockSize = stat.getBlockSize();
			// The locals are long, so the product is computed in long. For example, 1,000,000
			// blocks of 4,096 bytes give 4,096,000,000, which is above the int maximum.
			availableStorage = blocks * blockSize;
		}
		else
		{
			long blocks = stat.getAvailableBlocksLong();
			long blockSize = stat.getBlockSizeLong();
			availableStorage = blocks * blockSize;
		}
		return availableStorage;
	}

    public static String getLanguageLocale() {
        String country = java.util.Locale.getDefault().getCountry();
        String language = java.util.Locale.getDefault().getLanguage();
        // Language "ja" with country "JP" gives "ja.ja_JP"; an empty country gives "ja.ja_".
        return language + "." + language + "_" + country;
    }

    public static String getSystemProxyURL() {
        String port = java.lang.System.getProperty("http.proxyPort");
        String host = java.lang.System.getProperty("http.proxyHost");        
        // Host "proxy" and port "8080" give "proxy:8080". If either property is unset, the result
        // is null.
        return ((port != null) && (host != null))
            ? host + ":" + port
            : null;
    }

    public static long getThresholdMemoryBytes() {
    	android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
    	android.app.ActivityManager activityManager = (android.app.ActivityManager)ActivityManager.getCurrentActivity().getSystemService(Service.ACTIVITY_SERVICE);
    	activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.threshold;
    }

    public static String getUserAgent() throws InterruptedException {
        // When nothing is cached yet, UserAgentReader runs on the UI thread and this call waits
        // for it. Whatever userAgent[0] holds afterwards is returned, and once it is non-null the
        // reader is skipped on later calls.
        if (userAgent[0] == null) {
            Activity activity = ActivityManager.getCurrentActivity();
            ActivityManager.runOnUiThreadAndWait(new UserAgentReader(activity));
        }

        return userAgent[0];
    }
}
