/*
 * Static helpers that let a Unity game on Android check and fix location and network readiness.
 * checkGPSStatus and getNetworkState return small integer codes the game can branch on,
 * askGPSPermission asks for fine location access, and the go...Settings methods open system
 * screens where the user can change these settings. Every method works through
 * UnityPlayer.currentActivity, so a running Unity activity is needed. checkGPSStatus stores its
 * result in the shared static authGPS and keeps the LocationManager it fetched in
 * myLocationManager.
 */
package com.telratro.unitylocationlibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class GPSManager {
	private static final String TAG = GPSManager.class.getSimpleName(); // TAG for debug
	public static LocationManager myLocationManager;
	/**
	 * Stays -1 until checkGPSStatus first runs. After that it is 0 when GPS is on and permission
	 * is granted, 1 when the GPS provider is off, and 2 when permission is denied.
	 */
	public static int authGPS = -1;
	public static void askGPSPermission() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted through runOnUiThread so the request runs on the UI thread whatever
				// thread calls this. Request code 100 comes back in the activity's
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
							new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
			}
		});
	}

	public static int checkGPSStatus() {
		//Проверяем что GPS включен
		authGPS = 0;
		myLocationManager = (LocationManager) UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = myLocationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!gpsEnabled)
			authGPS = 1;
		
		//Проверяем что пользователь дал доступ к GPS
		if(ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
			authGPS = 2;
		
        return authGPS;
	}

	public static int getNetworkState()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
 
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileConn = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
 
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConn = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		
		// 0 means no network, 1 means Wi-Fi and 2 means mobile only. "Connecting" counts as
		// connected, and Wi-Fi wins when both are up, so Wi-Fi plus mobile gives 1.
		int netStatus = 0;
		if(isWifiConn)
			netStatus = 1;
		if(isMobileConn && netStatus == 0)
			netStatus = 2;
        
		return netStatus;
	}
	
	public static void goGPSSettings()
	{
		UnityPlayer.currentActivity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
	
	public static void goWiFiSettings()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);        
			// Targets the data usage screen inside the Settings app by explicit component. If the
			// device has no such activity, startActivity throws and the catch falls back to the
			// main settings screen.
			ComponentName cn = new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity");
			intent.setComponent(cn);
			UnityPlayer.currentActivity.startActivity(intent);
		}
		catch(Exception ex)
		{
			UnityPlayer.currentActivity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		}
	}
	
	public static boolean hasGPS()
	{
		// Reports only whether the device has GPS hardware, not whether GPS is switched on.
		return UnityPlayer.currentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}
}
