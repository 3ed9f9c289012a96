/*
 * Shows the practical-information layout in the chosen language, with an up button that
 * ActivityHelper turns into a return to the dashboard.
 */
package com.mitedor.ui.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.utils.ActivityHelper;

/** Practical information for travellers. */
public class InfoActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TravelApp) getApplicationContext()).updateUiLanguage();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_info);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActivityHelper.createInstance(this).onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
