/*
 * Forwards key-down events to native code. Only the back key reaches onBackKey, whose result says
 * whether the key was consumed; any other key returns false.
 */
package jp.co.gu3.devicekit;

import android.view.KeyEvent;

public class ActivityProxy {

    static native boolean onBackKey();

    // Public Methods ------------------------------------------------------------------------------

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = ActivityProxy.onBackKey();
        }

        return consumed;
    }
}
