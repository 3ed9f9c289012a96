/*
 * Extends AsyncQueryHandler so callers get query results through a listener instead of
 * subclassing, and adds a short insert call.
 */
package com.mitedor.utils;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** An AsyncQueryHandler that reports finished queries to a listener. */
public class NotifyingAsyncQueryHandler extends AsyncQueryHandler {
	public interface AsyncQueryListener {
		void onQueryComplete(int token, Object cookie, Cursor cursor);
	}

	private final AsyncQueryListener mListener;

	public NotifyingAsyncQueryHandler(ContentResolver resolver, AsyncQueryListener listener) {
		super(resolver);
		mListener = listener;
	}

	/**
	 * The insert uses token 0 and a null cookie; onInsertComplete isn't overridden, so the
	 * listener hears only about queries.
	 */
	public void startInsert(Uri uri, ContentValues values) {
		startInsert(0, null, uri, values);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// The constructor's listener is called without a null check, so it must not be null.
		mListener.onQueryComplete(token, cookie, cursor);
	}
}
