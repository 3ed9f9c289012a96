package com.mitedor.ui.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitedor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Phrase rows from maps keyed "id", "title" (English) and "artist" (Vietnamese). The row keeps the
 * id TextView second and the speaker ImageView sixth, where SpeakingActivity reads them.
 */
public class SpeakingAdapter extends BaseAdapter {
	private final ArrayList<HashMap<String, Object>> data;
	private final LayoutInflater inflater;

	public SpeakingAdapter(Activity a, ArrayList<HashMap<String, Object>> d) {
		data = d;
		inflater = a.getLayoutInflater();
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
		View vi = convertView == null ? inflater.inflate(R.layout.list_row_speak, null) : convertView;
		HashMap<String, Object> phrase = data.get(position);
		((TextView) vi.findViewById(R.id.rowId)).setText((String) phrase.get("id"));
		((TextView) vi.findViewById(R.id.title)).setText((String) phrase.get("title"));
		((TextView) vi.findViewById(R.id.artist)).setText((String) phrase.get("artist"));
		return vi;
	}
}
