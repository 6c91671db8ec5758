/*
 * Process-wide singleton holding the latest known latitude and longitude. getInstance creates it
 * and, until registration succeeds, tries to register it with every enabled provider. Registration
 * needs a context from PluginContext and fine or coarse location permission. Updates arrive
 * through onLocationChanged on the main looper.
 */
package com.brinetec.android.plugin.pub.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.brinetec.android.plugin.PluginContext;
import com.brinetec.android.plugin.support.AppLogger;
import com.brinetec.android.plugin.support.DeviceInfo;

/**
 * 保存最新的经纬度：有定位权限时先取最后一次定位，再监听位置更新
 */
public class LocationHolder implements LocationListener {
	private static LocationHolder instance;
	
	/**
	 * Both coordinates stay 0.0 until a last-known location or an update arrives.
	 */
	public double latitude;
	
	public double longitude;
	
	/**
	 * Set only after every provider registered without an exception; until then, each getInstance
	 * call tries again.
	 */
	private boolean listening;
	
	public static synchronized LocationHolder getInstance() {
		if(instance == null) {
			instance = new LocationHolder();
		}
		if(!instance.listening) {
			instance.startListening(PluginContext.getContext());
		}
		return instance;
	}
	
	private void startListening(Context context) {
		// Returns quietly, leaving listening false, when PluginContext has no context or neither
		// fine nor coarse location permission is held.
		if(context == null || !(DeviceInfo.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
				|| DeviceInfo.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
			return;
		}
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are asked; when several have a last-known fix, the one seen
			// last in the loop sets the coordinates.
			for(String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if(location != null) {
					onLocationChanged(location);
				}
				// Asks for updates at most every 60000 ms (one minute) with no minimum distance,
				// delivered on the main looper.
				manager.requestLocationUpdates(provider, 60000, 0, this, Looper.getMainLooper());
			}
			listening = true;
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
}
