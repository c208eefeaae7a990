/*
 * Reads the device's advertising ID, whether ad tracking is allowed, and the Android ID, all
 * through the activity that ActivityManager currently holds. Each of the two advertising lookups
 * starts a single-thread executor, runs the Google Play services query on it, blocks on the Future
 * for the answer and shuts the executor down in finally. Failures are printed and give a default
 * result instead of an exception: false for tracking, null for the ID.
 */
package jp.co.gu3;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.co.gu3.devicekit.ActivityManager;

/**
 * Static helpers that read the advertising ID, its tracking setting and the Android ID, using the
 * activity that devicekit's ActivityManager returns.
 */
public class AdSupport {
	
	public static Activity getCurrentActivity() {
		return ActivityManager.getCurrentActivity();
	}
	
	/**
	 * Returns the inverse of the limit-ad-tracking flag, so a user who limited tracking gets
	 * false. False is also returned when the query or the wait fails.
	 */
	public static boolean isAdvertisingTrackingEnabled() {
	    final Activity activity = getCurrentActivity();

	    //getAdvertisingIdInfo()はFutureを使って別スレッドで実行し、結果を待つ
	    ExecutorService exec = Executors.newSingleThreadExecutor();
	    boolean ret = false;

	    try {
	        Future<Boolean> isLimitTrackingFuture = exec.submit(new Callable<Boolean>() {

	            @Override
	            public Boolean call() {
	                try {
	                    // getAdvertisingIdInfo throws IllegalStateException on the main thread, so
	                    // it runs on the executor and not on the caller's thread.
	                    return !AdvertisingIdClient.getAdvertisingIdInfo(activity).isLimitAdTrackingEnabled();
	                } catch (IllegalStateException e) {
	                    e.printStackTrace();
	                } catch (GooglePlayServicesRepairableException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } catch (GooglePlayServicesNotAvailableException e) {
	                    e.printStackTrace();
	                }
	                return false;
	            }
	        });
	        // get() blocks the caller until the worker returns. An InterruptedException or
	        // ExecutionException leaves ret at false.
	        ret = isLimitTrackingFuture.get().booleanValue();
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    } catch (ExecutionException e) {
	        e.printStackTrace();
	    } finally {
	        if (exec != null) {
	            // A new executor is made on every call, so it is shut down here to let its worker
	            // thread end.
	            exec.shutdown();
	        }
	    }
	    return ret;
	}

	/**
	 * Uses the same worker-thread pattern as isAdvertisingTrackingEnabled but yields the ID
	 * string. It returns null if Play services fails or the wait is interrupted.
	 */
	public static String getAdvertisingIdentifier() {
	    final Activity activity = getCurrentActivity();

	    ExecutorService exec = Executors.newSingleThreadExecutor();
	    String ret = null;

	    try {
	        Future<String> advertisingIdFuture = exec.submit(new Callable<String>() {

	            @Override
	            public String call() {
	                String result = null;
	                try {
	                    result = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
	                } catch (IllegalStateException e) {
	                    e.printStackTrace();
	                } catch (GooglePlayServicesRepairableException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } catch (GooglePlayServicesNotAvailableException e) {
	                    e.printStackTrace();
	                }
	                return result;
	            }
	        });
	        ret = advertisingIdFuture.get();
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    } catch (ExecutionException e) {
	        e.printStackTrace();
	    } finally {
	        if (exec != null) {
	            exec.shutdown();
	        }
	    }
	    return ret;
	}
	
	public static String getAndroidId() {
		// Reads ANDROID_ID on the calling thread with no filtering, unlike
		// Application.getClientId, which checks and hashes the same value.
		return android.provider.Settings.Secure.getString(getCurrentActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}	
}
