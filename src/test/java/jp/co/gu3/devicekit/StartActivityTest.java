/*
 * Checks that building StartActivity makes it current for devicekit and GameKit, and that back
 * keys reach the native handler. A shadow replaces that handler, counts its calls and answers with
 * a value the test sets.
 */
package jp.co.gu3.devicekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import jp.co.gu3.gamekit.GameKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartActivityTest.ShadowActivityProxy.class)
public class StartActivityTest {
    /** Plays the game's native side: counts back keys and answers with the set value. */
    @Implements(ActivityProxy.class)
    public static class ShadowActivityProxy {
        /**
         * Static, so the count persists across tests; the test zeroes it before pressing keys.
         */
        static int backKeys;
        /**
         * The value onBackKey returns, which decides whether the back key counts as consumed.
         */
        static boolean answer;

        @Implementation
        protected static boolean onBackKey() {
            backKeys++;
            return answer;
        }
    }

    @Test
    public void startMakesItselfCurrentAndHandsTheBackKeyToTheGame() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertSame(start, ActivityManager.getCurrentActivity());
        assertSame(start, GameKit.getCurrentActivity());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ShadowActivityProxy.backKeys = 0;
        ShadowActivityProxy.answer = true;
        // With answer true, StartActivity returns true without reaching super.onKeyDown.
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowActivityProxy.answer = false;
        // With answer false, ActivityProxy itself returns false, leaving the fallback to the
        // activity.
        assertFalse(ActivityProxy.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(ActivityProxy.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Two calls: the two back presses. The volume key never reached onBackKey.
        assertEquals(2, ShadowActivityProxy.backKeys);
    }
}
