package com.dorvolix.threehourweather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Finds the device's current location with the GPS and network providers. */
public class MyLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/**
	 * Hands the newer last known location of the enabled providers to result on the main thread.
	 * Without one it waits for a single update from the enabled providers; with no provider enabled
	 * it hands over null.
	 */
	public void getLocation(Context context, final LocationResult result) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> enabled = new ArrayList<String>();
		Location best = null;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (!lm.isProviderEnabled(provider)) continue;
			enabled.add(provider);
			Location last = lm.getLastKnownLocation(provider);
			if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
		}
		if (best != null || enabled.isEmpty()) {
			final Location found = best;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() { result.gotLocation(found); }
			});
			return;
		}
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// The first provider to answer wins; this also cancels the other provider's request.
				lm.removeUpdates(this);
				result.gotLocation(location);
			}
		};
		for (String provider : enabled) lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
	}
}
