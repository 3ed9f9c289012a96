/*
 * Registers for location updates from every enabled provider on resume and removes them on pause,
 * so no fix arrives while the activity is in the background. Each fix goes to the subclass's
 * OnMyLocationChanged. After disableLocationUpdates, a flag makes later resumes skip the
 * registration.
 */
package com.mitedor.ui.activities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Receives location updates from the LocationManager while the activity runs and hands each to
 * OnMyLocationChanged.
 */
public abstract class LocationFragmentActivity extends SherlockFragmentActivity implements LocationListener {
	/**
	 * Thresholds passed to requestLocationUpdates: at least 5000 ms and 10 m between callbacks
	 * from one provider.
	 */
	private static final long MIN_TIME_MS = 5000;
	private static final float MIN_DISTANCE_M = 10;

	private boolean mUpdatesDisabled;

	public abstract void OnMyLocationChanged(Location location);

	@Override
	protected void onResume() {
		super.onResume();
		if (mUpdatesDisabled) {
			return;
		}
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only providers enabled right now, so a provider switched on
		// later is used only from the next onResume. A SecurityException from one provider is
		// printed and the loop goes on with the rest.
		for (String provider : lm.getProviders(true)) {
			try {
				lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/** Stops the updates for the rest of this activity's life. */
	public void disableLocationUpdates() {
		// Nothing in this class clears the flag again, so updates stay off until the activity is
		// recreated.
		mUpdatesDisabled = true;
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		OnMyLocationChanged(location);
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
