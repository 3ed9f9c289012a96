/*
 * Shows the licence layout with accept and decline buttons, and each button sets the result and
 * finishes. With the read-only extra the button bar is hidden, so back is the only way out, which
 * leaves the activity's default RESULT_CANCELED.
 */
package com.mitedor.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.mitedor.R;
import com.mitedor.TravelApp;

/**
 * The licence agreement screen that EulaHelper starts for result: accept answers RESULT_OK,
 * decline (or back) RESULT_CANCELED.
 */
public class EulaActivity extends SherlockActivity {
	public static final String EXTRA_READ_ONLY = "eula_read_only";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TravelApp) getApplicationContext()).updateUiLanguage();
		setContentView(R.layout.activity_eula);
		// The default is false, so a caller without the extra gets the buttons.
		if (getIntent().getBooleanExtra(EXTRA_READ_ONLY, false)) {
			findViewById(R.id.eula_buttons).setVisibility(View.GONE);
		}
		findViewById(R.id.eula_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.eula_decline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
