/*
 * Adapts a list of place maps to list rows. getView reuses or inflates a row and fills it from the
 * map at that position, reading the keys "id", "title", "detail", "price", "rating" and "image".
 * getCount follows the list size, and getItem and getItemId both return the position itself.
 */
package com.mitedor.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitedor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Each map must hold Strings under "id", "title", "detail" and "rating" and a Drawable under
	 * "image", because getView casts the values to those types.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public PlaceListAdapter(Activity a, ArrayList<HashMap<String, Object>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Recycled rows keep their old contents, so every optional view below is explicitly shown
		// or hidden, and the thumbnail is cleared when absent.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_place, null);

		TextView rowId = (TextView) vi.findViewById(R.id.rowId);
		TextView title = (TextView) vi.findViewById(R.id.title); // title
		TextView detail = (TextView) vi.findViewById(R.id.artist); // artist
		TextView duration = (TextView) vi.findViewById(R.id.duration); // duration
		TextView price = (TextView) vi.findViewById(R.id.price);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image); // thumb
		RatingBar ratingBar = (RatingBar) vi.findViewById(R.id.ratingBar1);

		HashMap<String, Object> place = data.get(position);

		rowId.setText((String) place.get("id"));
		title.setText((String) place.get("title"));
		detail.setText((String) place.get("detail"));
		if (place.get("price") != null)
		{
			price.setVisibility(View.VISIBLE);
			// For example, a price of 12 displays "Price: 12$".
			price.setText("Price: " + place.get("price") + "$");			
		}
		else
		{
			price.setVisibility(View.GONE);
		}
		
		// The rating string is parsed as a float and shown in 0.1 steps only when it is above
		// zero; "0" or a missing rating hides the bar.
		if (place.get("rating") != null && Float.parseFloat((String) place.get("rating"))>0)
		{
			ratingBar.setStepSize(0.1f);
		    ratingBar.setRating(Float.parseFloat((String) place.get("rating")));
			ratingBar.setVisibility(RatingBar.VISIBLE);
		}
		else
		{
			ratingBar.setVisibility(RatingBar.GONE);
		}
			

		if (place.get("image") != null)
			thumb_image.setImageDrawable((Drawable) place.get("image"));
		else
			thumb_image.setImageDrawable(null);
		return vi;
	}
}
