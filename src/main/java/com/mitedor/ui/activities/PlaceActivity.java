/*
 * Hosts a single PlaceFragment in the content area and sends category taps to a place list.
 * onCreate sets up the action bar and refreshes the UI language through the application object,
 * then adds the fragment. Menu selections go to ActivityHelper first. Most Go handlers start
 * PlaceListActivity with a fixed "type" extra naming the category.
 */
package com.mitedor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.mitedor.TravelApp;
import com.mitedor.ui.fragments.PlaceFragment;
import com.mitedor.utils.ActivityHelper;

public class PlaceActivity extends SherlockFragmentActivity {
	protected static final String TAG = "PlaceActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TravelApp travelApp = (TravelApp) getApplicationContext();
		// Runs before the fragment is added, so the language update comes before any fragment view
		// is created.
		travelApp.updateUiLanguage();
		
		FragmentManager fm = getSupportFragmentManager();

		// Create the place fragment (reuse it if it is found in the fragment
		// manager).
		if (( fm.findFragmentById(android.R.id.content) == null ) ) {
			// Create place fragment
			PlaceFragment fmPlace = new PlaceFragment();
			// On recreation the fragment manager restores the earlier fragment into
			// android.R.id.content, so the null check keeps a second copy from being stacked over
			// it.
			fm.beginTransaction().add(android.R.id.content, fmPlace).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActivityHelper activityHelper = ActivityHelper.createInstance(this);

		// ActivityHelper gets the first chance, and the superclass runs only if the helper returns
		// false.
		return 	activityHelper.onOptionsItemSelected(item) ||
				super.onOptionsItemSelected(item);
	}
	/**
	 * The public void method(View) signature is the shape android:onClick handlers in a layout
	 * need. The "type" extra is the category key passed to PlaceListActivity, "Hotel" here.
	 */
	public void GoHotel(View v) {
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Hotel");
		startActivity(i);
	}

	public void GoRestaurant(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Restaurant");
		startActivity(i);
	}

	public void GoAttraction(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Attraction");
		startActivity(i);
	}	

	public void GoBank(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Bank");
		startActivity(i);
	}

	public void GoTransportation(View v){
	}

	public void GoNightLife(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "NightLife");
		startActivity(i);
	}

	public void GoShopping(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Shopping");
		startActivity(i);
	}
	public void GoEmbassies(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Embassies");
		startActivity(i);
	}

	public void GoPolice(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "Police");
		startActivity(i);
	}

	public void GoHealthCare(View v){
		Intent i = new Intent(getApplicationContext(), PlaceListActivity.class);
		i.putExtra("type", "HealthCare");
		startActivity(i);	
	}

}
