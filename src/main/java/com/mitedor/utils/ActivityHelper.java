package com.mitedor.utils;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.mitedor.ui.activities.MainActivity;

/**
 * Menu handling shared by the screens: home/up leads back to the dashboard.
 */
public class ActivityHelper {
	private final Activity mActivity;

	private ActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public static ActivityHelper createInstance(Activity activity) {
		return new ActivityHelper(activity);
	}

	/** Returns true when the item was handled here. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent);
			return true;
		}
		return false;
	}
}
