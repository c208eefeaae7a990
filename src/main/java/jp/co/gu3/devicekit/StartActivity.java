package jp.co.gu3.devicekit;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.co.gu3.gamekit.GameKit;

/**
 * The activity the manifest launches. It stands where the game's player activity stands: it
 * makes itself current for devicekit and GameKit and hands key presses to ActivityProxy.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.setCurrentActivity(this);
        GameKit.setCurrentActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ActivityProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
