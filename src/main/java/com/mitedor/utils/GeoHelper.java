/*
 * Reverse-geocodes a latitude and longitude with Android's Geocoder into one multi-line address
 * string, using only the first match.
 */
package com.mitedor.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.mitedor.Const;

import java.io.IOException;
import java.util.List;

public class GeoHelper {

	/** The address lines of the Geocoder's first result, joined by Const.LINE_SEPARATOR, or null. */
	public static String findAddressFromLocation(Context context, double lat, double lng) throws IOException {
		List<Address> addresses = new Geocoder(context).getFromLocation(lat, lng, 1);
		if (addresses == null || addresses.isEmpty()) {
			return null;
		}
		Address address = addresses.get(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0) sb.append(Const.LINE_SEPARATOR);
			sb.append(address.getAddressLine(i));
		}
		return sb.toString();
	}
}
