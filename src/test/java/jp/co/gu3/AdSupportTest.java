package jp.co.gu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.PlayServicesStandIn;

import jp.co.gu3.devicekit.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSupportTest {
    Activity start;

    @Before
    public void setUp() {
        PlayServicesStandIn.reset();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void trackingIdentifierAndAndroidIdComeThroughTheStartActivity() {
        assertTrue(AdSupport.isAdvertisingTrackingEnabled());
        assertEquals(PlayServicesStandIn.advertisingId, AdSupport.getAdvertisingIdentifier());
        // getAndroidId returns the stored ANDROID_ID unchanged, keeping its case.
        Settings.Secure.putString(start.getContentResolver(), Settings.Secure.ANDROID_ID, "ABCDEF0123");
        assertEquals("ABCDEF0123", AdSupport.getAndroidId());
    }

    @Test
    public void limitedTrackingOrAbsentPlayServicesGiveFalseAndNull() {
        // With limited ad tracking, tracking reads as disabled. Once Play services is absent,
        // tracking is also false and the identifier is null rather than an exception.
        PlayServicesStandIn.limitAdTracking = true;
        assertFalse(AdSupport.isAdvertisingTrackingEnabled());
        PlayServicesStandIn.present = false;
        assertFalse(AdSupport.isAdvertisingTrackingEnabled());
        assertNull(AdSupport.getAdvertisingIdentifier());
    }
}
