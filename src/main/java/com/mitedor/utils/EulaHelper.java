package com.mitedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mitedor.ui.activities.EulaActivity;

/**
 * The licence agreement: shown for result (request code 16) until the user accepts it.
 */
public class EulaHelper {
	private static final String PREF_EULA_ACCEPTED = "eula_accepted";
	public static final int REQUEST_EULA = 16;

	public static boolean hasAcceptedEula(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_EULA_ACCEPTED, false);
	}

	/** readOnly shows the text without the accept and decline buttons. */
	public static void showEula(boolean readOnly, Activity activity) {
		Intent intent = new Intent(activity, EulaActivity.class);
		intent.putExtra(EulaActivity.EXTRA_READ_ONLY, readOnly);
		activity.startActivityForResult(intent, REQUEST_EULA);
	}

	/** Records the answer the EULA screen returned and tells whether it was an acceptance. */
	public static boolean acceptEula(int resultCode, Activity activity) {
		boolean accepted = resultCode == Activity.RESULT_OK;
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean(PREF_EULA_ACCEPTED, accepted).commit();
		return accepted;
	}
}
