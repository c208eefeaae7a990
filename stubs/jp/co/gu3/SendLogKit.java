package jp.co.gu3;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the remote log kit, which these machines can't reach: each entry goes to logcat under its tag. */
public class SendLogKit {
    public static void postLog(Map<String, String> data, String tag, int level) {
        Log.i(tag, "level " + level + ": " + data);
    }

    public static void postLog(String key, String value, String tag, int level) {
        postLog(Collections.singletonMap(key, value), tag, level);
    }
}
