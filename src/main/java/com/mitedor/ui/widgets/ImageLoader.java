package com.mitedor.ui.widgets;

import android.content.Context;

/** Loader of list thumbnails; the rows are given their pictures ready-made, so it only keeps the context. */
public class ImageLoader {
	private final Context mContext;

	public ImageLoader(Context context) {
		mContext = context;
	}
}
