/*
 * Each test sets up a TelratroUnitySDKActivity and calls GPSManager's static methods, which take
 * no context argument. It reads their effect back through Robolectric shadows of that activity,
 * its application, LocationManager, ConnectivityManager and PackageManager. The helpers gps and
 * network set device state before a call. checkGPSStatus is expected to give 0 when GPS is on and
 * fine location is granted, 1 when GPS is off, and 2 when permission is denied, with denial
 * winning. getNetworkState is expected to give 1 when Wi-Fi is connected or connecting, otherwise
 * 2 when only mobile is, otherwise 0.
 */
package com.telratro.unitylocationlibrary;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.telratro.wazzappssdkunity.TelratroUnitySDKActivity;

@RunWith(RobolectricTestRunner.class)
public class GPSManagerTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(TelratroUnitySDKActivity.class).setup().get();
    }

    /**
     * Both the provider and the permission are set on every call, so a later call in one test
     * overrides the earlier state.
     */
    private void gps(boolean on, boolean granted) {
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Installs a NetworkInfo for both Wi-Fi and mobile, where null leaves that type with no info,
     * then returns the state code.
     */
    private int network(State wifi, State mobile) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(TYPE_WIFI, networkInfo(wifi, TYPE_WIFI));
        shadowOf(connectivity).setNetworkInfo(TYPE_MOBILE, networkInfo(mobile, TYPE_MOBILE));
        return GPSManager.getNetworkState();
    }

    private static NetworkInfo networkInfo(State state, int type) {
        // DetailedState has constants named CONNECTED, CONNECTING and DISCONNECTED, so the State
        // name maps across; the subtype is 0 and the network is marked available.
        return state == null ? null : ShadowNetworkInfo.newInstance(DetailedState.valueOf(state.name()), type, 0, true, state);
    }

    @Test
    public void askGPSPermissionAsksForFineLocationWithCode100() {
        GPSManager.askGPSPermission();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void checkGPSStatusIsZeroWhenOnAndGranted() {
        gps(true, true);
        assertEquals(0, GPSManager.checkGPSStatus());
        // authGPS keeps the last result of checkGPSStatus.
        assertEquals(0, GPSManager.authGPS);
    }

    @Test
    public void checkGPSStatusTellsGpsOffAndDeniedWithDeniedWinning() {
        gps(false, true);
        assertEquals(1, GPSManager.checkGPSStatus());
        assertEquals(1, GPSManager.authGPS);
        // Denied with GPS on gives 2, and denied with GPS off also gives 2, so denial outranks GPS
        // being off.
        gps(true, false);
        assertEquals(2, GPSManager.checkGPSStatus());
        gps(false, false);
        assertEquals(2, GPSManager.checkGPSStatus());
        assertEquals(2, GPSManager.authGPS);
    }

    @Test
    public void networkStateIsOneOnWifi() {
        assertEquals(1, network(State.CONNECTED, null));
    }

    @Test
    public void networkStateLetsWifiWinAndCountsConnecting() {
        assertEquals(1, network(State.CONNECTED, State.CONNECTED));
        // A mobile network that is still connecting counts as up, and a connecting Wi-Fi network
        // beats a connected mobile one.
        assertEquals(2, network(State.DISCONNECTED, State.CONNECTING));
        assertEquals(1, network(State.CONNECTING, State.CONNECTED));
        assertEquals(0, network(State.DISCONNECTED, State.DISCONNECTED));
        // No info for either type gives the same 0 as both disconnected.
        assertEquals(0, network(null, null));
    }

    @Test
    public void goGPSSettingsOpensLocationSourceSettings() {
        GPSManager.goGPSSettings();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void goWiFiSettingsOpensDataUsage() {
        GPSManager.goWiFiSettings();
        // An explicit component for the Settings app's data usage screen, not an action.
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void goWiFiSettingsFallsBackToSettingsWhenDataUsageCannotStart() {
        // Registers a resolver only for ACTION_SETTINGS; with checkActivities(true), starting an
        // intent that resolves to nothing throws ActivityNotFoundException, so the data usage
        // start fails and the fallback is reached.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        shadowOf(activity.getApplication()).checkActivities(true);
        GPSManager.goWiFiSettings();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
    }

    @Test
    public void hasGPSFollowsTheDevice() {
        // The feature flag is flipped within one test to show that hasGPS reads it on each call.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        assertTrue(GPSManager.hasGPS());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);
        assertFalse(GPSManager.hasGPS());
    }
}
