/*
 * Device and app helpers built on the activity that ActivityManager holds: a derived client ID,
 * clipboard access, advertising ID, package details, and intents for mail, URLs and the store.
 * Clipboard calls pick a pre-Honeycomb or newer helper by SDK level and block until the UI thread
 * has run it, while setAutoSleep only posts its change.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
* The Java API for the Application class.
*/
public class Application {
    public static String[] userAgent = new String[] { null };

    // Public Methods ------------------------------------------------------------------------------

    static public String getClientId() {
        ContentResolver contentResolver = ActivityManager.getCurrentActivity().getContentResolver();
        String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            androidId = androidId.toLowerCase();
        }
        // The ID is used only if it is non-null, at least 15 characters long and not the one fixed
        // value listed. Lower-casing it first makes that check and the hash ignore letter case.
        // Package name, model and ID are joined into a name-based UUID, so the same app on the
        // same device always gives the same string. A 14-character ID yields null.
        return (
            (androidId != null) &&
                (androidId.length() >= 15) &&
                !androidId.equals("9774d56d682e549c")
            ) ?
            UUID.nameUUIDFromBytes((getPackageName() + android.os.Build.MODEL + androidId).getBytes()).toString() :
            null;
    }

    static public String getClipboard() throws InterruptedException {
        String text;

        // Below Honeycomb the legacy reader is used, otherwise ClipboardReader. Either way the
        // reader gets a one-element array, and whatever result[0] holds once the UI thread
        // finishes is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final String[] result = new String[] { null };
            Activity activity =  ActivityManager.getCurrentActivity();
            Runnable clipboardReader = new LegacyClipboardReader(activity, result);
            ActivityManager.runOnUiThreadAndWait(clipboardReader);
            text = result[0];
        } else {
            final String[] result = new String[] { null };
            Activity activity = ActivityManager.getCurrentActivity();
            Runnable clipboardReader = new ClipboardReader(activity, result);
            ActivityManager.runOnUiThreadAndWait(clipboardReader);
            text = result[0];
        }

        return text;
    }

    static public String getIdfa()throws GooglePlayServicesNotAvailableException,
                                 GooglePlayServicesRepairableException, IOException {
    try {
        // Runs on the calling thread, unlike AdSupport. A failure is logged under the tag "idfa"
        // and rethrown unchanged. Java's precise rethrow lets a catch of Exception still match the
        // throws clause above.
        return AdvertisingIdClient.getAdvertisingIdInfo(ActivityManager.getCurrentActivity()).getId();
        } catch (Exception e) {
            Log.e("idfa", e.toString() + ": " + e.getMessage());
            throw e;
        }
    }
    
    static public PackageInfo getPackageInfo() {
		PackageInfo pkgInfo = null;

		try {
			// Flags 0 request only the basic package fields. A NameNotFoundException leaves
			// pkgInfo null.
			pkgInfo = ActivityManager.getCurrentActivity().getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// ここで例外が発生しても握りつぶす
		}

		return pkgInfo;
	}

    static public String getPackageName() {
        return ActivityManager.getCurrentActivity().getPackageName();
    }

    static public String getVersionName() {
    	return getPackageInfo().versionName;
    }

    static public boolean launchMailer(String email, String subject, String text) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Returns true whenever startActivity returns. An ActivityNotFoundException is not caught
        // here, unlike in openUrl.
        ActivityManager.getCurrentActivity().startActivity(mailIntent);
        return true;
    }

    static public boolean openMarket(String packageName) {
        return openUrl("market://details?id=" + packageName);
    }

    static public boolean openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean result = true;

        try {
            // Gives false when no installed activity handles the URL; any other exception
            // propagates to the caller.
            ActivityManager.getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            result = false;
        }

        return result;
    }

    static public void setAutoSleep(boolean autoSleep) {
        Activity activity = ActivityManager.getCurrentActivity();
        AutoSleepRunnable autoSleepRunnable = new AutoSleepRunnable(autoSleep, activity);
        // The change is only posted, so it takes effect on the UI thread after this call returns.
        ActivityManager.postToUiThread(autoSleepRunnable);
    }

    static public void setClipboard(String text) throws InterruptedException {
        // Uses the same SDK split as getClipboard and returns only after the writer has run on the
        // UI thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Activity activity = ActivityManager.getCurrentActivity();
            Runnable clipboardWriter = new LegacyClipboardWriter(activity, text);
            ActivityManager.runOnUiThreadAndWait(clipboardWriter);
        } else {
            Activity activity = ActivityManager.getCurrentActivity();
            Runnable clipboardWriter = new ClipboardTextSetter(activity, text);
            ActivityManager.runOnUiThreadAndWait(clipboardWriter);
        }
    }
}
