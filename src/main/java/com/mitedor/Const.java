package com.mitedor;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

public class Const {
	public static final boolean IS_DEBUG = BuildConfig.DEBUG;
	/** Checked state of the map drawer's nine category boxes, in MapActivity's order. */
	public static boolean[] mSelection = new boolean[9];
	/** Set when a favourite was added or removed, so the map reloads its list and markers. */
	public static boolean IS_UPDATE_FAVORITES = false;
	public static final String LINE_SEPARATOR = "\n";
	/** The picture of each post marker on the map, for its info window. */
	public static HashMap<Marker, Drawable> allMarkersMap = new HashMap<Marker, Drawable>();
}
