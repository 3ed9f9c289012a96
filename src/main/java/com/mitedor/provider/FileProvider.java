package com.mitedor.provider;

import android.os.Environment;

import java.io.File;

public class FileProvider {

	// stringfile of root file with "/"
	public static String fileRootPath;
	// string file of image file path
	public static String fileImagePath;

	/**
	 * Both paths are static and stay null until an instance is built. Each new instance overwrites
	 * them for every caller.
	 */
	public FileProvider() {
		// first, get root file, ex:/mnt/sdcard
		File sdcard = Environment.getExternalStorageDirectory();
		fileRootPath = sdcard.getAbsolutePath() + File.separator;
		fileImagePath = fileRootPath + "images" + File.separator;
	}

	// get image sub path, to create temp parent folder
	public static String getImageSubPath(String category_id) {
		// Only the first character of category_id is read. "12" gives "restaurant", while 4 or an
		// unlisted digit gives "". A non-digit first character throws NumberFormatException, and
		// an empty id throws StringIndexOutOfBoundsException.
		String result = "";
		// get first character of category
		switch (Integer.parseInt(category_id.substring(0, 1))) {
		case 0:
			result = "hotel";
			break;
		case 1:
			result = "restaurant";
			break;
		case 2:
			result = "nightlife";
			break;
		case 3:
			result = "bank";
			break;
		case 5:
			result = "hospital";
			break;
		case 6:
			result = "shop";
			break;
		case 7:
			result = "attraction";
			break;
		case 8:
			result = "nightlife";
			break;
		case 9:
			result = "foreignEmbassy";
			break;
		default:
			break;
		}
		return result;
	}

	
}
