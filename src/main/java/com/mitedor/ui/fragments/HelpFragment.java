/*
 * Inflates whatever layout id its constructor received, so one class can show every help page. The
 * view is not attached here, because the fragment manager adds it.
 */
package com.mitedor.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One help page: the layout it is given. */
public class HelpFragment extends Fragment {
	private final int mLayoutId;

	public HelpFragment(int layoutId) {
		mLayoutId = layoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(mLayoutId, container, false);
	}
}
