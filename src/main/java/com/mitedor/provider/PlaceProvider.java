/*
 * Maps a category id, by its first digit, to a local place-type name and to a sort position, and
 * turns an array of checkbox flags into a pipe-separated list of Google place types. The two
 * category methods read only the leading character, so "9" and "91" both reach case 9. A first
 * digit of 4 leaves the defaults ("" or 0). A non-digit first character makes Integer.parseInt
 * throw.
 */
package com.mitedor.provider;

public class PlaceProvider {
	public static String getPlaceType(String category_id) {
		String result = "";
		switch (Integer.parseInt(category_id.substring(0, 1))) {
		case 0:// hotel
			result = "hotel";
			break;
		case 1:// restaurant
			result = "restaurant";
			break;
		case 2:// night club
			result = "nightlife";
			break;
		case 3:// bank
			result = "bank";
			break;
		case 5:// hospital
			result = "hospital";
			break;
		case 6:// tourist store
			result = "shop";
			break;
		case 7:// attraction places, amusement
			result = "attraction";
			break;
		case 8://casino
			result = "nightlife";
			break;
		case 9:
			result = "foreignEmbassy";
			break;
		}
		return result;
	}

	/**
	 * Lower numbers sort first: restaurant is 0, hotel 1, and categories 2 and 8 share 2 so they
	 * sort together.
	 */
	public static int getPlaceTypeOrder(String category_id) {
		int result = 0;
		switch (Integer.parseInt(category_id.substring(0, 1))) {
		case 0:// hotel
			result = 1;
			break;
		case 1:// restaurant
			result = 0;
			break;
		case 2:// night club
			result = 2;
			break;
		case 3:// bank
			result = 7;
			break;
		case 5:// hospital
			result = 6;
			break;
		case 6:// tourist store
			result = 3;
			break;
		case 7:// attraction places, amusement
			result = 5;
			break;
		case 8://casino
			result = 2;
			break;
		case 9:
			// Only the exact id "91" gets position 4; another id starting with 9, such as "95",
			// gets 8.
			if (category_id.compareTo("91")==0)// category 91 goes at position 4
				result = 4;
			else{
				result = 8;
			}
			break;
		}
		return result;
	}

	/**
	 * Each true flag appends its group of types with a trailing bar; flags {true, false, true}
	 * give "restaurant|bakery|meal_takeaway|meal_delivery|food|night_club|bar|cafe|casino".
	 * Indices above 8 add nothing.
	 */
	public static String getPlaceTypeGoogle(boolean[] cbPlace) {
		String place_type = "";
		for (int i = 0; i < cbPlace.length; i++) {
			if (cbPlace[i])
				switch (i) {
				case 0:
					place_type = place_type+"restaurant|bakery|meal_takeaway|meal_delivery|food|";
					break;
				case 1:
					place_type = place_type + "lodging|establishment|";
					break;
				case 2:
					place_type += "night_club|bar|cafe|casino|";
					break;
				case 3:
					place_type += "grocery_or_supermarket|shopping_mall|";
					break;
				
				case 4:
					place_type += "embassy|";
					break;
				case 5:
					place_type += "embassy|place_of_worship|church|";
					break;
				case 6:
					place_type += "bank|atm|";
					break;
				case 7:
					place_type += "police|local_government_office|";
					break;
				case 8:
					place_type += "hospital|pharmacy|";
					break;
				
				default:
					break;
				}
		}
		// drop the trailing "|"
		return place_type.substring(0, place_type.length() - 1);
	}
	
	
}
