/*
 * Checks whether an active network is connected and, when none is, shows the no-connection layout
 * in an alert dialog whose builder adds no buttons, so the layout supplies every control.
 */
package com.mitedor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitedor.R;

public class ConnectionHelper {

	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null info means there is no active network, so the result is false rather than a
		// NullPointerException.
		return info != null && info.isConnected();
	}

	/** Shows activity_no_connection in a dialog; its button calls the activity's retryConnection. */
	public static void showDialogNoConnection(Activity activity) {
		new AlertDialog.Builder(activity)
				.setView(activity.getLayoutInflater().inflate(R.layout.activity_no_connection, null))
				.show();
	}
}
