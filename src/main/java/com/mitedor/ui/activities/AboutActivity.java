/*
 * Shows AboutFragment as the whole content view under an action bar with up enabled. Up is handled
 * by ActivityHelper.
 */
package com.mitedor.ui.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.mitedor.TravelApp;
import com.mitedor.ui.fragments.AboutFragment;
import com.mitedor.utils.ActivityHelper;

/** Hosts AboutFragment. */
public class AboutActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TravelApp) getApplicationContext()).updateUiLanguage();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// After recreation the fragment manager restores the earlier fragment, and this check
		// keeps a second copy from being added.
		if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AboutFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActivityHelper.createInstance(this).onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
