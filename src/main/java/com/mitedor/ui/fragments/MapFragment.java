/*
 * Keeps what the map shows as plain data (post and near-by MarkerOptions, the route's point lists,
 * the start and the destination) and redraw rebuilds the whole map from it after every change.
 * AsyncTasks ask GooglePlaces2 for addresses, search results, directions and near-by places, and
 * their onPostExecute, on the UI thread, updates that data and redraws. The host activity must
 * implement OnMyLocationChangedListener, hears map clicks and search presses through it, and
 * passes each location fix to FChangeLocation. redraw also refills the shared Const.allMarkersMap,
 * which onInfoWindowClick uses to tell post markers apart.
 */
package com.mitedor.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mitedor.Const;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.dstructure.MyLatLng;
import com.mitedor.json.google.FRoutess;
import com.mitedor.json.google.GooglePlaces2;
import com.mitedor.json.google.Place;
import com.mitedor.json.google.PlacesList;
import com.mitedor.json.google.Transit;
import com.mitedor.json.google.TransitList;
import com.mitedor.provider.FileProvider;
import com.mitedor.provider.PlaceProvider;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.activities.PlaceDetailsActivity;
import com.mitedor.ui.widgets.MyInfoWindowAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map tab: the database posts of the checked categories, the current location, a destination
 * set by a long press or the address search, the route between them and the places near by.
 */
public class MapFragment extends SherlockFragment implements GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * onAttach casts the host to this interface, so a host that does not implement it fails with
	 * ClassCastException when the fragment is attached.
	 */
	public interface OnMyLocationChangedListener {
		void OnMyLocationChanged(Location location);

		void OnMyMapClickListener();

		void OnSearchClickListener();
	}

	private static final float ZOOM = 15;
	private static final double NEAR_ME_RADIUS = 1000;
	/**
	 * FChangeView uses one index for this array and for R.array.map_view_types, so the labels must
	 * be in the same order and number at least four.
	 */
	private static final int[] MAP_TYPES = { GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE,
			GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID };

	private OnMyLocationChangedListener mListener;
	private GoogleMap mMap;
	private View mSearchBar;
	/**
	 * A single client shared by every task of this fragment.
	 */
	private final GooglePlaces2 mGooglePlaces = new GooglePlaces2();

	/**
	 * Stays null until the first FChangeLocation. mCurAddress holds the last address
	 * reverse-geocoded for it.
	 */
	private Location mCurLocation;
	private String mCurAddress = "";
	/** The route's start; null while it is the current location. */
	private LatLng mStart;
	private String mStartAddress = "";
	private LatLng mDestination;
	private String mDesAddress = "";
	/**
	 * Set when a centring on the current location was asked for before any fix; FChangeLocation
	 * then centres on the next fix.
	 */
	private boolean mCenterPending;
	private int mMapTypeIndex;

	/** The "101,102,...," codes of the checked categories, and those the post markers show (null: none). */
	private String mPlaceType = "";
	/**
	 * Compared with mPlaceType in updateOverlays. Null never equals it, so setting this to null
	 * forces a reload.
	 */
	private String mDrawnPlaceType;
	/**
	 * LinkedHashMaps keep the query order for drawing. Post options map to their pictures, near-by
	 * options to their place references.
	 */
	private final Map<MarkerOptions, Drawable> mPostMarkers = new LinkedHashMap<MarkerOptions, Drawable>();
	private final Map<MarkerOptions, String> mNearMeMarkers = new LinkedHashMap<MarkerOptions, String>();
	/**
	 * Rebuilt by redraw from the live Marker objects, because mMap.clear replaces all markers.
	 */
	private final Map<Marker, String> mNearMeReferences = new HashMap<Marker, String>();
	/**
	 * One list per route step, holding that step's decoded polyline.
	 */
	private final List<List<LatLng>> mRoute = new ArrayList<List<LatLng>>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mListener = (OnMyLocationChangedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, container, false);
		mMap = ((MapView) view.findViewById(R.id.map)).getMap();
		mMap.setOnMapClickListener(this);
		mMap.setOnMapLongClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setInfoWindowAdapter(new MyInfoWindowAdapter(getActivity()));
		mSearchBar = view.findViewById(R.id.search_bar);
		final EditText searchText = (EditText) view.findViewById(R.id.search_text);
		// The host is told first, then the text is geocoded in the background; the text is sent
		// even when it is empty.
		view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.OnSearchClickListener();
				new SearchTask().execute(searchText.getText().toString());
			}
		});
		return view;
	}

	public boolean checkReady() {
		return mMap != null;
	}

	/**
	 * Each fix starts a reverse geocode of the current address and redraws, so the start marker
	 * follows the location while mStart is null.
	 */
	public void FChangeLocation(Location location) {
		mCurLocation = location;
		new AddressTask(false).execute(location.getLatitude(), location.getLongitude());
		if (mCenterPending) {
			setMapCenter(location);
		}
		redraw();
	}

	/** Centres on the current location and makes it the route's start again. */
	public void FCurrentLocation() {
		// With mStart null, start() follows mCurLocation again. setMapCenter(null) centres now, or
		// on the next fix if none is known yet.
		mStart = null;
		setMapCenter(null);
		redraw();
	}

	public String getCurLocAddress() {
		// Matches start(): while the start is the current location, its address is mCurAddress.
		return mStart == null ? mCurAddress : mStartAddress;
	}

	public String getDesLocAddress() {
		return mDesAddress;
	}

	/**
	 * Example: mStart null and mCurLocation at (10.77, 106.70) gives a new LatLng(10.77, 106.70).
	 * With both null it returns null, and redraw then draws no start marker.
	 */
	private LatLng start() {
		if (mStart != null) return mStart;
		return mCurLocation == null ? null : new LatLng(mCurLocation.getLatitude(), mCurLocation.getLongitude());
	}

	/**
	 * Example: start following location L, destination D. Afterwards the start is the fixed point
	 * D and the destination is L, which no longer follows later fixes. If D was null, mStart
	 * becomes null, so the start falls back to the current location.
	 */
	public void FSwap() {
		LatLng start = start();
		String startAddress = getCurLocAddress();
		mStart = mDestination;
		mStartAddress = mDesAddress;
		mDestination = start;
		mDesAddress = startAddress;
		redraw();
	}

	/**
	 * Runs only when both ends are known, always asking for a driving route.
	 */
	public void FDirection() {
		LatLng start = start();
		if (start != null && mDestination != null) {
			new DirectionTask().execute(start, mDestination);
		}
	}

	/**
	 * Does nothing until the first fix arrives.
	 */
	public void FNearMe() {
		if (mCurLocation != null) {
			new NearMeTask().execute(mCurLocation.getLatitude(), mCurLocation.getLongitude());
		}
	}

	/** Steps to the next map type and returns its label. */
	public String FChangeView() {
		// Example: index 3 (hybrid) + 1 gives 4, and 4 % 4 gives 0 (normal), so the types cycle.
		mMapTypeIndex = (mMapTypeIndex + 1) % MAP_TYPES.length;
		mMap.setMapType(MAP_TYPES[mMapTypeIndex]);
		return getResources().getStringArray(R.array.map_view_types)[mMapTypeIndex];
	}

	/**
	 * Only stores the codes; updateOverlays applies them.
	 */
	public void setPlaceType(String placeType) {
		mPlaceType = placeType;
	}

	/** Draws the posts of the place types set, unless they are drawn already. */
	public void updateOverlays() {
		if (mPlaceType.equals(mDrawnPlaceType)) {
			return;
		}
		mPostMarkers.clear();
		List<String> codes = new ArrayList<String>();
		StringBuilder selection = new StringBuilder();
		// Example: "101,102," splits into "101" and "102", because split drops trailing empty
		// strings. This builds "type IN (?,?" with args {"101","102"}, and the closing ")" is
		// added in the query call. Empty entries such as those from ",," are skipped. With no code
		// left, no query runs and the post markers stay cleared.
		for (String code : mPlaceType.split(",")) {
			if (code.length() > 0) {
				codes.add(code);
				selection.append(selection.length() == 0 ? "type IN (?" : ",?");
			}
		}
		if (!codes.isEmpty()) {
			Cursor c = getActivity().getContentResolver().query(TravelContract.Posts.CONTENT_POST,
					PostsOverlaysQuery.PROJECTION, selection.append(")").toString(), codes.toArray(new String[0]), null);
			while (c.moveToNext()) {
				// A null vote becomes "0", so the snippet always has id, detail and vote joined by
				// ';', and onInfoWindowClick reads the id before the first ';'.
				String vote = c.getString(PostsOverlaysQuery.VOTE) == null ? "0" : c.getString(PostsOverlaysQuery.VOTE);
				MarkerOptions options = new MarkerOptions()
						.position(new LatLng(c.getDouble(PostsOverlaysQuery.LAT), c.getDouble(PostsOverlaysQuery.LNG)))
						.title(c.getString(PostsOverlaysQuery.TITLE))
						.snippet(c.getString(PostsOverlaysQuery.ID_POST) + ";" + c.getString(PostsOverlaysQuery.DETAIL) + ";" + vote);
				// Each post's picture is decoded now and kept with its marker options, so redraw
				// needs no file access.
				mPostMarkers.put(options, postImage(c.getString(PostsOverlaysQuery.TYPE), c.getString(PostsOverlaysQuery.PICTURE)));
			}
			c.close();
		}
		// Records the codes even when there were none, so a repeated call with the same set
		// returns early.
		mDrawnPlaceType = mPlaceType;
		redraw();
	}

	/**
	 * Reads the file at fileImagePath + the type's sub-path + "/" + the lowercased picture name. A
	 * null picture, a missing file or a failed decode (decodeFile returns null) falls back to
	 * R.drawable.no_images.
	 */
	private Drawable postImage(String type, String picture) {
		Bitmap bitmap = null;
		if (picture != null) {
			String path = FileProvider.fileImagePath + FileProvider.getImageSubPath(type) + "/" + picture.toLowerCase();
			if (new File(path).exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_images);
		}
		return new BitmapDrawable(getResources(), bitmap);
	}

	public void updateOverlaysForced() {
		// Clearing the drawn codes makes updateOverlays reload even when the selection has not
		// changed.
		mDrawnPlaceType = null;
		updateOverlays();
	}

	public void updateMarker() {
		updateOverlaysForced();
	}

	/** Clears the post markers. */
	public void MapInvalidate() {
		mPostMarkers.clear();
		// Clearing the drawn codes as well means the next updateOverlays queries again instead of
		// returning early.
		mDrawnPlaceType = null;
		redraw();
	}

	/** Centres on the given location, or on the current one when null (as soon as it is known). */
	public void setMapCenter(Location location) {
		// Example: called with null before any fix leaves mCurLocation null, so mCenterPending
		// becomes true and the camera stays put. Given a location, the flag is cleared and the
		// camera moves.
		if (location == null) location = mCurLocation;
		mCenterPending = location == null;
		if (location != null) {
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
		}
	}

	public void resetMapCenter() {
		setMapCenter(null);
	}

	public void searchToggle(boolean show) {
		mSearchBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * mMap.clear removes every marker and polyline, so both marker maps, which hold the old Marker
	 * objects, are emptied and refilled with the new ones. Drawing order is posts, near-by places,
	 * start, destination, then route.
	 */
	private void redraw() {
		mMap.clear();
		Const.allMarkersMap.clear();
		mNearMeReferences.clear();
		for (Map.Entry<MarkerOptions, Drawable> post : mPostMarkers.entrySet()) {
			Const.allMarkersMap.put(mMap.addMarker(post.getKey()), post.getValue());
		}
		for (Map.Entry<MarkerOptions, String> place : mNearMeMarkers.entrySet()) {
			mNearMeReferences.put(mMap.addMarker(place.getKey()), place.getValue());
		}
		LatLng start = start();
		// The start and destination markers go into neither map, so clicking their info windows
		// does nothing.
		if (start != null) mMap.addMarker(new MarkerOptions().position(start).title(getCurLocAddress()));
		if (mDestination != null) mMap.addMarker(new MarkerOptions().position(mDestination).title(mDesAddress));
		for (List<LatLng> points : mRoute) {
			PolylineOptions line = new PolylineOptions();
			for (LatLng point : points) line.add(point);
			mMap.addPolyline(line);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		mListener.OnMyMapClickListener();
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// The destination is drawn at once with an empty title. AddressTask later fills
		// mDesAddress, which shows on the marker at the next redraw.
		mDestination = point;
		mDesAddress = "";
		new AddressTask(true).execute(point.latitude, point.longitude);
		redraw();
	}

	/** A near-by place opens its Google details, a post its database details. */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(getActivity(), PlaceDetailsActivity.class);
		// Near-by markers are checked first. A post marker is recognised by its key in
		// Const.allMarkersMap, and its id is the snippet text before the first ';'.
		String reference = mNearMeReferences.get(marker);
		if (reference != null) {
			intent.putExtra("placetype", "placeGoogle");
			intent.putExtra("post_id", reference);
		} else if (Const.allMarkersMap.containsKey(marker)) {
			intent.putExtra("placetype", "placeDB");
			intent.putExtra("post_id", marker.getSnippet().split(";")[0]);
		} else {
			return;
		}
		startActivity(intent);
	}

	/**
	 * Reverse-geocodes a point and takes the first result's formatted_address. An exception or an
	 * empty result gives null, and the old address then stays.
	 */
	private class AddressTask extends AsyncTask<Double, Void, String> {
		private final boolean mForDestination;

		AddressTask(boolean forDestination) {
			mForDestination = forDestination;
		}

		@Override
		protected String doInBackground(Double... latLng) {
			try {
				PlacesList list = mGooglePlaces.getInfo(latLng[0], latLng[1]);
				if (list != null && list.results != null && !list.results.isEmpty()) {
					return list.results.get(0).formatted_address;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String address) {
			if (address == null) return;
			// true comes from a long press and false from a location fix, so each result updates
			// only its own address.
			if (mForDestination) mDesAddress = address;
			else mCurAddress = address;
		}
	}

	private class SearchTask extends AsyncTask<String, Void, PlacesList> {
		@Override
		protected PlacesList doInBackground(String... query) {
			return mGooglePlaces.getInfo(query[0]);
		}

		@Override
		protected void onPostExecute(PlacesList list) {
			// With no result a toast is shown and the destination stays as it was.
			if (list == null || list.results == null || list.results.isEmpty()) {
				((TravelApp) getActivity().getApplicationContext()).showToastText(R.string.toast_address_error, Toast.LENGTH_SHORT);
				return;
			}
			// Only the first result is used, and the camera moves to it.
			Place place = list.results.get(0);
			mDestination = new LatLng(place.geometry.location.lat, place.geometry.location.lng);
			mDesAddress = place.formatted_address;
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDestination, ZOOM));
			redraw();
		}
	}

	private class DirectionTask extends AsyncTask<LatLng, Void, FRoutess> {
		@Override
		protected FRoutess doInBackground(LatLng... points) {
			try {
				return mGooglePlaces.direction(points[0].latitude, points[0].longitude, points[1].latitude,
						points[1].longitude, "driving");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FRoutess result) {
			// The old route is cleared even when the request failed, so no stale line remains.
			mRoute.clear();
			if (result != null && result.routes != null && !result.routes.isEmpty()) {
				// Only the first route is drawn. Each step of each leg becomes its own polyline
				// from the points GooglePlaces2.decodePoints returns.
				for (TransitList leg : result.routes.get(0).legs) {
					for (Transit step : leg.steps) {
						List<LatLng> points = new ArrayList<LatLng>();
						for (MyLatLng point : GooglePlaces2.decodePoints(step.polyline.points, 0)) {
							points.add(point.value);
						}
						mRoute.add(points);
					}
				}
			}
			redraw();
		}
	}

	private class NearMeTask extends AsyncTask<Double, Void, PlacesList> {
		@Override
		protected PlacesList doInBackground(Double... latLng) {
			try {
				// The Google place types come from the drawer's checkboxes in Const.mSelection,
				// through PlaceProvider.
				return mGooglePlaces.search(latLng[0], latLng[1], NEAR_ME_RADIUS,
						PlaceProvider.getPlaceTypeGoogle(Const.mSelection));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(PlacesList list) {
			// The near-by markers are replaced each time; a failed request leaves none. Each
			// place's reference is kept as its marker's value and later passed to the details
			// screen as post_id.
			mNearMeMarkers.clear();
			if (list != null && list.results != null) {
				for (Place place : list.results) {
					mNearMeMarkers.put(new MarkerOptions()
							.position(new LatLng(place.geometry.location.lat, place.geometry.location.lng))
							.title(place.name).snippet(place.vicinity), place.reference);
				}
			}
			redraw();
		}
	}

	/**
	 * Each index is the position of its column in PROJECTION, for example LAT 4 is "lat", so both
	 * must change together.
	 */
	private interface PostsOverlaysQuery {
		String[] PROJECTION = { "tblPosts.id_post", "title", "detail", "vote", "lat", "lng", "type", "picture" };
		int ID_POST = 0;
		int TITLE = 1;
		int DETAIL = 2;
		int VOTE = 3;
		int LAT = 4;
		int LNG = 5;
		int TYPE = 6;
		int PICTURE = 7;
	}
}
