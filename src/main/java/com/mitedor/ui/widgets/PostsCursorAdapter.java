package com.mitedor.ui.widgets;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/** Binds post rows (title, detail) of a cursor to a list row layout. */
public class PostsCursorAdapter extends SimpleCursorAdapter {

	public PostsCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
