/*
 * Shows one place's details as action-bar tabs that switch between image, content and comment
 * fragments, plus a fourth tab for tour places. onCreate reads the place type and post id from the
 * intent, looks up the fragments by tag and builds the tabs, and onTabSelected shows the chosen
 * fragment while hiding the rest. The options menu enables website, call, map and favorite actions
 * from static fields and the place type. Toggling a favorite inserts or deletes a row in the
 * starred posts table through an async query handler that is created in onResume.
 */
package com.mitedor.ui.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mitedor.Const;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.fragments.PlaceDetailsCommentFragment;
import com.mitedor.ui.fragments.PlaceDetailsContentFragment;
import com.mitedor.ui.fragments.PlaceDetailsImageFragment;
import com.mitedor.ui.fragments.TourCompanyFragment;
import com.mitedor.utils.ActivityHelper;
import com.mitedor.utils.NotifyingAsyncQueryHandler;

public class PlaceDetailsActivity extends SherlockFragmentActivity implements
ActionBar.TabListener, NotifyingAsyncQueryHandler.AsyncQueryListener {
	protected static final String TAG = "PlaceDetailsActivity";

	PlaceDetailsImageFragment mPlaceDetailsImageFragment;
	PlaceDetailsContentFragment mPlaceDetailsContentFragment;
	PlaceDetailsCommentFragment mPlaceDetailsCommentFragment;
	PlaceDetailsCommentFragment commentFragment;
	TourCompanyFragment mTourCompanyFragment;
	TabHost mTabHost;
	//Create variable to get the type of place
	public String placeType;
	/**
	 * Static, so these values are shared by every instance and outlive this activity. This class
	 * only clears the website and phone for tours and otherwise reads them when it builds and
	 * handles the menu.
	 */
	public static String websiteUrl;
	public static String telephoneNumber;
	public static Double lat ;
	public static Double lng ;
	private NotifyingAsyncQueryHandler mHandler;

	TravelApp travelApp;
	String mIdPost;
	/**
	 * Static favorite state that picks the star icon; it starts false and is flipped on each
	 * favorite toggle.
	 */
	public static boolean mIsStarred = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_details);
		Intent intent = getIntent();

		ActionBar ab = getSupportActionBar();
		ab.setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Either extra may be absent. A null placeType disables the map and favorite items in the
		// menu.
		placeType  = intent.getStringExtra("placetype");
		mIdPost = intent.getStringExtra("post_id");
	
		FragmentManager fm = getSupportFragmentManager();
		// The fragments are found by tag rather than created here. onTabSelected shows and hides
		// them, and only the tour company fragment is null-checked there.
		mPlaceDetailsImageFragment = (PlaceDetailsImageFragment) fm
				.findFragmentByTag("tag_fragment_place_details_images");
		mPlaceDetailsContentFragment = (PlaceDetailsContentFragment) fm
				.findFragmentByTag("tag_fragment_place_details_content");
		mPlaceDetailsCommentFragment = (PlaceDetailsCommentFragment) fm
		.findFragmentByTag("tag_fragment_place_details_comment");
		mTourCompanyFragment = (TourCompanyFragment) fm
		.findFragmentByTag("tag_fragment_place_details_more_content");

		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Add tab on the action bar
		ab.addTab(ab
				.newTab()
				.setText(R.string.tab_place_details_images)
				.setTabListener(this)
				.setTag("tabs_tag_place_details_images"));
		ab.addTab(ab
				.newTab()
				.setText(R.string.tab_place_details_content)
				.setTabListener(this)
				.setTag("tabs_tag_place_details_content"));
		ab.addTab(ab
				.newTab()
				.setText(R.string.tab_place_details_comment)
				.setTabListener(this)
				.setTag("tabs_tag_place_details_comment"));
		// Tours get a fourth tab and have their website and phone cleared, which disables those
		// two menu items. compareTo == 0 is an exact, case-sensitive match.
		if (placeType!=null && placeType.compareTo("tour")==0){
			websiteUrl = "";
			telephoneNumber = "";
			ab.addTab(ab
					.newTab()
					.setText(R.string.tab_place_details_more_details)
					.setTabListener(this)
					.setTag("tabs_tag_place_details_more_content"));
		}
		ab.setSelectedNavigationItem(0);
		travelApp = (TravelApp) getApplicationContext();
	}

	@Override
	public void onQueryComplete(int token, Object cookie, Cursor cursor) {

	}

	/**
	 * isChecked is the state before the toggle: a starred post is deleted from the starred URI by
	 * its id, and an unstarred one is inserted. It uses mHandler, which onResume creates, so it
	 * relies on a prior onResume. 64 is the token passed back to the listener for the delete.
	 */
	private void onCheckedChanged(boolean isChecked) {
		int message;

		if (isChecked) {
			String[] args = new String[] { mIdPost };
			mHandler.startDelete(64, null, TravelContract.Posts.CONTENT_STARRED_URI, "id_post = ?", args);
			message = R.string.toast_favorites_removed;
		} else {
			ContentValues values = new ContentValues();
			values.put("id_post", mIdPost);
			mHandler.startInsert(TravelContract.Posts.CONTENT_STARRED_URI, values);
			message = R.string.toast_favorites_added;
		}

		// Notify that favorites have been updated.
		Const.IS_UPDATE_FAVORITES = true;
		travelApp.showToastText(message, Toast.LENGTH_LONG);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSherlock().getMenuInflater().inflate(R.menu.fragment_details, menu);	

		// For example, mIsStarred true gives the "on" icon. It is set again below together with
		// enablement.
		final int resIcon = mIsStarred ? R.drawable.ic_action_favorite_on
				: R.drawable.ic_action_favorite_off;
		menu.findItem(R.id.menu_favorites_toggle).setIcon(resIcon);
		// A null or empty website or phone leaves the web or call item disabled with the greyed
		// icon, as happens for tours.
		if (websiteUrl!=null && websiteUrl.length() > 0){
			menu.findItem(R.id.menu_streetview).setIcon(R.drawable.ic_action_web).setEnabled(true);
		}else menu.findItem(R.id.menu_streetview).setIcon(R.drawable.ic_action_web_disabled).setEnabled(false);

		if (telephoneNumber!=null && telephoneNumber.length()>0){
			menu.findItem(R.id.menu_streetview1).setIcon(R.drawable.ic_action_call).setEnabled(true);
		}else menu.findItem(R.id.menu_streetview1).setIcon(R.drawable.ic_action_call_disabled).setEnabled(false);
		
		// Map and favorite are enabled only for a non-null type other than "tour"; a null type
		// disables both.
		if(placeType != null && placeType.compareTo("tour")!=0)
			menu.findItem(R.id.menu_map).setIcon(R.drawable.ic_action_map).setEnabled(true);
		else menu.findItem(R.id.menu_map).setIcon(R.drawable.ic_action_map_disabled).setEnabled(false);

		if(placeType != null && placeType.compareTo("tour")!=0)
			menu.findItem(R.id.menu_favorites_toggle).setIcon(resIcon).setEnabled(true);
		else menu.findItem(R.id.menu_favorites_toggle).setIcon(R.drawable.ic_action_favorite_off_disabled).setEnabled(false);

		return super.onCreateOptionsMenu(menu);
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActivityHelper activityHelper = ActivityHelper.createInstance(this);
		Intent browserIntent;
		Intent intent;
		String uri;
		// Each handled case falls through to return true, and only the default branch delegates.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Kill current activity
			finish();
			break;

		case R.id.menu_map:
			Intent i = new Intent(getApplicationContext(), MapActivity.class);
			// lat and lng are boxed Doubles that stay null unless set. putExtra picks the
			// Serializable overload for them.
			i.putExtra("geo_lat", lat);
			i.putExtra("geo_lng", lng);
			startActivity(i);
			break;
		case R.id.menu_streetview:
			if (websiteUrl!=null && websiteUrl.length() > 0){
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
				startActivity(browserIntent);	
			}
			break;
		case R.id.menu_streetview1:	
			if (telephoneNumber!=null && telephoneNumber.length() > 0){
				// For example, the phone "12345" becomes "tel:12345". ACTION_CALL dials directly
				// and needs the call-phone permission.
				uri = "tel:" + telephoneNumber;
				intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(uri));
				startActivity(intent);	
			}
			break;
		default :
			// Any other item id, the favorite toggle included, flips the star. The database change
			// uses the old value, then the flag is inverted and the menu is rebuilt to show the
			// new icon.
			onCheckedChanged(mIsStarred);
			mIsStarred = !mIsStarred;
			invalidateOptionsMenu();
		
			return activityHelper.onOptionsItemSelected(item) ||
			super.onOptionsItemSelected(item);

		}
		return true;
	}

	/**
	 * The passed ft shows the chosen fragment and is committed by the action bar after this
	 * returns. ft2 is a separate transaction, committed here, that hides the others.
	 */
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		final FragmentTransaction ft2 = getSupportFragmentManager()
				.beginTransaction();

		if (tab.getTag().equals(
				"tabs_tag_place_details_images")) {
			ft.show(mPlaceDetailsImageFragment);
			ft2.hide(mPlaceDetailsContentFragment);
			ft2.hide(mPlaceDetailsCommentFragment);

			if (mTourCompanyFragment != null)
				ft2.hide(mTourCompanyFragment);
			ft2.commit();
		} else if (tab.getTag().equals(
				"tabs_tag_place_details_content")) {
			ft.show(mPlaceDetailsContentFragment);

			ft2.hide(mPlaceDetailsImageFragment);
			ft2.hide(mPlaceDetailsCommentFragment);

			if (mTourCompanyFragment != null)
				ft2.hide(mTourCompanyFragment);

			ft2.commit();
		} else if (tab.getTag().equals(
				"tabs_tag_place_details_comment")) {
			ft.show(mPlaceDetailsCommentFragment);
			// Choosing the comment tab also asks the comment fragment to take focus.
			mPlaceDetailsCommentFragment.onRequestFocus();

			ft2.hide(mPlaceDetailsImageFragment);
			ft2.hide(mPlaceDetailsContentFragment);

			if (mTourCompanyFragment != null)
				ft2.hide(mTourCompanyFragment);

			ft2.commit();
		} else if (tab.getTag().equals(
				"tabs_tag_place_details_more_content")) {
			ft.show(mTourCompanyFragment);
			ft2.hide(mPlaceDetailsImageFragment);
			ft2.hide(mPlaceDetailsContentFragment);
			ft2.hide(mPlaceDetailsCommentFragment);

			ft2.commit();

		}

	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		try {
			// getSelectedTab() or its tag can be null when no tab is selected. The
			// NullPointerException is caught so saving state does not crash.
			outState.putString("bundle_selected_tab", getSupportActionBar()
					.getSelectedTab().getTag().toString());
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Recreated on every resume with this activity as the listener, and the favorite toggle
		// depends on it.
		mHandler = new NotifyingAsyncQueryHandler(getContentResolver(), this);
	}
}
