/*
 * Inflates R.xml.preferences into the settings screen after applying the chosen language.
 */
package com.mitedor.ui.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.mitedor.R;
import com.mitedor.TravelApp;

/** The settings; TravelApp.updateUiLanguage applies the language on every screen's start. */
public class MyPreferenceActivity extends SherlockPreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity; the annotation only silences
	 * that warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TravelApp) getApplicationContext()).updateUiLanguage();
		addPreferencesFromResource(R.xml.preferences);
	}
}
