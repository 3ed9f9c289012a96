package com.mitedor;

import android.app.Application;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * The application: applies the language chosen in the preferences, shows toasts from any thread
 * and keeps the last known location.
 */
public class TravelApp extends Application {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Location location;

	/**
	 * Sets the locale of the app's resources to the "language" preference of
	 * MyPreferenceActivity; without one the device language stays.
	 */
	public void updateUiLanguage() {
		String language = PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
		if (language.length() == 0) {
			return;
		}
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.setLocale(locale);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	public void showToastText(final int resId, final int duration) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(TravelApp.this, resId, duration).show();
			}
		});
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
