/*
 * Returns absolute paths of app storage directories and creates each one on demand; null means the
 * directory neither existed nor could be made. Data and cache use external storage when it is
 * mounted, and internal storage otherwise. Documents always use internal storage.
 */
package jp.co.gu3.devicekit;

import android.os.Environment;

import java.io.File;

/** 
 * The Java API for the Path class 
 */
public class Path {

    private static String ensureDirectory(File directory) {
        // exists() is checked first, so mkdirs() runs only for a missing directory.
        return (((directory.exists()) || (directory.mkdirs())) ? directory.getAbsolutePath() : null);
    }

    private static String ensureDirectory(String path) {
        return ensureDirectory(new File(path));
    }

    static public String applicationDataPath() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
            ensureDirectory(ActivityManager.getCurrentActivity().getExternalFilesDir("data")) : 
            ensureDirectory(ActivityManager.getCurrentActivity().getFilesDir().getAbsolutePath() + "/data");
    }

    static public String cachePath() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
            ensureDirectory(ActivityManager.getCurrentActivity().getExternalCacheDir()) : 
            ensureDirectory(ActivityManager.getCurrentActivity().getCacheDir());
    }

    static public String documentPath() {
        return ensureDirectory(ActivityManager.getCurrentActivity().getFilesDir().getAbsolutePath() + "/documents");
    }
}
