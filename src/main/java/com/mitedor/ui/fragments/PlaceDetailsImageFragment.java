/*
 * Shows the picture slides of one place or tour. onCreate reads the row id and place type from the
 * activity intent and starts a CursorLoader. onLoadFinished passes the first row to initDetails,
 * which joins up to three image names, decodes each file from the image folder, scales it to
 * scaleX by scaleY and hands the drawables to a ViewPager with an underline indicator. For
 * ordinary places it also writes coordinates, starred state, website and a cleaned phone number
 * into static fields of PlaceDetailsActivity. Rows that load before the layout listener has
 * recorded the view size are scaled to the 600 by 600 defaults, and run with OnMessageHandled
 * forms a separate reverse-geocoding path that ends in mFavoriteLabel.
 */
package com.mitedor.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.mitedor.Const;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.provider.FileProvider;
import com.mitedor.provider.PlaceProvider;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.activities.PlaceDetailsActivity;
import com.mitedor.ui.widgets.PlaceSlidesFragmentAdapter;
import com.mitedor.utils.ActivityHelper;
import com.mitedor.utils.GeoHelper;
import com.mitedor.utils.NotifyingAsyncQueryHandler;
import com.mitedor.utils.SearchMessageHandler;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.File;
import java.io.IOException;

public class PlaceDetailsImageFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, 
		SearchMessageHandler.OnMessageHandledListener,
		NotifyingAsyncQueryHandler.AsyncQueryListener, Runnable {

	private static final String TAG = "DetailsFragment";
	PlaceSlidesFragmentAdapter mAdapter;
	ViewPager mPager;
	UnderlinePageIndicator mIndicator;
	private View mView;
	/**
	 * Key of the row to show, taken from the "post_id" extra and bound as the only selection
	 * argument of the loader query.
	 */
	private String mIdPost = "";

	private boolean mIsStarred = false;
	/**
	 * Position handed to the geocoder by run; both start at Double.MIN_VALUE, the smallest
	 * positive double.
	 */
	private double mGeoLat = Double.MIN_VALUE;
	private double mGeoLng = Double.MIN_VALUE;
	private String mShareDesc = "";
	/**
	 * Set by OnMessageHandled to the first line of the geocoded address.
	 */
	private String mFavoriteLabel = "";

	private NotifyingAsyncQueryHandler mHandler;
	/**
	 * One drawable per image name of the loaded row, rebuilt on every initDetails call and passed
	 * to the slide adapter.
	 */
	private Drawable[] iImages;
	String placeType;
	private String phoneNumber;
	private String websiteUrl;
	ActivityHelper activityHelper;
	private TravelApp travelApp;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityHelper = ActivityHelper.createInstance(getActivity());

		travelApp = (TravelApp) getActivity().getApplicationContext();

		Intent intent = getSherlockActivity().getIntent();
		// Both extras must be read before initLoader below, because onCreateLoader builds its
		// table choice and selection from placeType and mIdPost.
		mIdPost = intent.getStringExtra("post_id");
		placeType = intent.getStringExtra("placetype");

		// The loader id is PostDetailsQuery._TOKEN for tours as well, since onCreateLoader decides
		// the table by placeType and ignores the id.
		getLoaderManager().initLoader(PostDetailsQuery._TOKEN, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_place_image, container,
				false /* attachToRoot */);
        mPager = (ViewPager) mView.findViewById(R.id.dpager);
        mIndicator = (UnderlinePageIndicator)mView. findViewById(R.id.dindicator);
        // All three callbacks are empty, so page changes trigger nothing beyond the indicator's
        // own drawing.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            public void onPageSelected(int position) {}
        });
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LinearLayout ll = (LinearLayout) mView
				.findViewById(R.id.PlaceDetailsImageWraper);
		// Records the laid-out view size as the target size for every slide bitmap, e.g. a 480x800
		// view gives 480x797. The listener stays registered while the width is still 0 or the
		// height below 4; until then the 600x600 defaults apply.
		ll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (getView().getWidth() > 0 && getView().getHeight() > 3) {
							scaleX = getView().getWidth();
							scaleY = getView().getHeight() - 3;
							// size is known, stop listening for layout passes
							getView().getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);

						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh query handler is made on each resume, with this fragment as its listener through
		// onQueryComplete.
		mHandler = new NotifyingAsyncQueryHandler(getActivity()
				.getContentResolver(), this);

		Intent intent = getSherlockActivity().getIntent();
		// For ACTION_VIEW intents the id read in onCreate is kept; for any other action it is read
		// again from the "post_id" extra.
		if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
			mIdPost = intent.getStringExtra("post_id");
		}

	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.v(TAG, "mPostUri = " + TravelContract.Posts.CONTENT_POST);
		// Only the exact text "tour" selects the tours table with "id = ?"; any other value, null
		// included, queries CONTENT_POST2 by tblPosts.id_post. String.valueOf turns a null id into
		// the text "null".
		if (placeType != null && placeType.compareTo("tour") == 0) {
			return new CursorLoader(getSherlockActivity()
					.getApplicationContext(),
					TravelContract.Tours.CONTENT_TOUR,
					TourOverlaysQuery.PROJECTION, "id = ?",
					new String[] { String.valueOf(mIdPost) }, null);
		}else{
			return new CursorLoader(getSherlockActivity()
					.getApplicationContext(),
					TravelContract.Posts.CONTENT_POST2,
					PostDetailsQuery.PROJECTION,
					"tblPosts.id_post = ?",
					new String[] { String.valueOf(mIdPost) }, null);
				
		}
		
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only the first row is used; an empty cursor leaves the title, pager and static fields as
		// they were.
		if (data.moveToFirst()) {
			initDetails(data);
		}
	}

	private void initDetails(Cursor data) {

		if (placeType != null && placeType.compareTo("tour") == 0) {
							
			TextView titleUi = (TextView) mView
					.findViewById(R.id.details_title);
			titleUi.setText(data.getString(TourOverlaysQuery.TITLE));
			titleUi.setVisibility(View.GONE);
			getSherlockActivity().setTitle(
					data.getString(TourOverlaysQuery.TITLE));

			String imageSubPath = "tour";
			String image = "";

			// Builds a ";"-joined list: PICTURE, then PICTURE2 and PICTURE3 when not null, e.g.
			// "a.png;b.png". When PICTURE is null the other two are ignored and one default name
			// is used.
			if (data.getString(TourOverlaysQuery.PICTURE) != null) {
				image += data.getString(TourOverlaysQuery.PICTURE);
				if (data.getString(TourOverlaysQuery.PICTURE2) != null) {
					image += ";" + data.getString(TourOverlaysQuery.PICTURE2);
				}
				if (data.getString(TourOverlaysQuery.PICTURE3) != null) {
					image += ";" + data.getString(TourOverlaysQuery.PICTURE3);
				}
			}else{
				image = "tour_01_1.png";
			}
			// Gives one to three names; an empty PICTURE still yields one element, the empty
			// string.
			String[] splitedImages = image.split(";");
			iImages = new Drawable[splitedImages.length];
			String curFilePath;
			File file;
			Bitmap bitmap = null;
			for (int i = 0; i < splitedImages.length; i++) {
				// Path is the image root, the "tour" folder and the lower-cased name, so
				// "Boat.PNG" is looked up as tour/boat.png.
				curFilePath = FileProvider.fileImagePath + imageSubPath + "/"
						+ splitedImages[i].toLowerCase();

				file = new File(curFilePath);
				if (file != null && file.exists()) {
					bitmap = BitmapFactory.decodeFile(curFilePath);
				}
				// A missing file or one BitmapFactory cannot decode falls back to the bundled
				// no_images drawable.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(
							getSherlockActivity().getResources(),
							R.drawable.no_images);
				}
				// Scaling ignores the source aspect ratio, so every slide is stretched to exactly
				// scaleX by scaleY.
				iImages[i] = new BitmapDrawable(getResources(),
						Bitmap.createScaledBitmap(bitmap, scaleX, scaleY, true));
			}
			
			// The indicator is bound only after the pager has its adapter.
			mAdapter= new PlaceSlidesFragmentAdapter(getActivity().getSupportFragmentManager(),iImages);
			mPager.setAdapter(mAdapter);
	        mIndicator.setViewPager(mPager);
	        
		}else{
		TextView titleUi = (TextView) mView
				.findViewById(R.id.details_title);
		titleUi.setText(data.getString(PostDetailsQuery.TITLE));
		titleUi.setVisibility(View.GONE);
		getSherlockActivity().setTitle(
				data.getString(PostDetailsQuery.TITLE));
		
		websiteUrl = data.getString(PostDetailsQuery.WEBSITE);
		phoneNumber = data.getString(PostDetailsQuery.PHONE);
		// parseDouble throws NullPointerException on a null column and NumberFormatException on
		// non-numeric text, so the coordinates must be stored as numbers.
		PlaceDetailsActivity.lat = Double.parseDouble(data.getString(PostDetailsQuery.LAT));
		PlaceDetailsActivity.lng = Double.parseDouble(data.getString(PostDetailsQuery.LNG));
		
		String type = data.getString(PostDetailsQuery.TYPE);
		// Image folder for posts depends on the place type, unlike tours, which always use "tour".
		String imageSubPath = FileProvider.getImageSubPath(type);
		String image = "";
		// Marks this place's type as selected at its order index in the shared selection array.
		Const.mSelection[PlaceProvider.getPlaceTypeOrder(type)] = true;

		if (data.getString(PostDetailsQuery.PICTURE) != null) {
			image += data.getString(PostDetailsQuery.PICTURE);
			if (data.getString(PostDetailsQuery.PICTURE2) != null) {
				image += ";" + data.getString(PostDetailsQuery.PICTURE2);
			}
			if (data.getString(PostDetailsQuery.PICTURE3) != null) {
				image += ";" + data.getString(PostDetailsQuery.PICTURE3);
			}
		}else{
			image = "restaurant_no_image.png";
		}
		
		// The CASE column yields 0 when no favorites row matches and 1 otherwise; any other text
		// would leave mIsStarred untouched.
		if (data.getString(PostDetailsQuery.IS_STARRED) != null && data.getString(PostDetailsQuery.IS_STARRED).compareTo("0") == 0) {
			PlaceDetailsActivity.mIsStarred = false;
		}
		if (data.getString(PostDetailsQuery.IS_STARRED) != null && data.getString(PostDetailsQuery.IS_STARRED).compareTo("1") == 0) {
			PlaceDetailsActivity.mIsStarred = true;
		}
		
		String[] splitedImages = image.split(";");
		iImages = new Drawable[splitedImages.length];
		String curFilePath;
		File file;
		Bitmap bitmap = null;
		for (int i = 0; i < splitedImages.length; i++) {
			curFilePath = FileProvider.fileImagePath + imageSubPath + "/"
					+ splitedImages[i].toLowerCase();

			file = new File(curFilePath);
			if (file != null && file.exists()) {
				bitmap = BitmapFactory.decodeFile(curFilePath);
			}
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(
						getSherlockActivity().getResources(),
						R.drawable.no_images);
			}
			iImages[i] = new BitmapDrawable(getResources(),
					Bitmap.createScaledBitmap(bitmap, scaleX, scaleY, true));
		}
		
		mAdapter= new PlaceSlidesFragmentAdapter(getActivity().getSupportFragmentManager(),iImages);
		mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
		
		// Keeps the first of several "|"-separated numbers and strips spaces, brackets and dashes,
		// e.g. "(01) 234-567|999" becomes "01234567". Strings of length zero or one only get the
		// stripping.
		if(phoneNumber.length()>1){
			// keep only the first of several "|"-separated numbers
			phoneNumber=phoneNumber.split("\\|")[0];
			phoneNumber=phoneNumber.replace(" ", "");
			phoneNumber=phoneNumber.replace("(", "");
			phoneNumber=phoneNumber.replace(")", "");
			phoneNumber=phoneNumber.replace("-", "");
		}else{
			phoneNumber=phoneNumber.replace(" ", "");
			phoneNumber=phoneNumber.replace("(", "");
			phoneNumber=phoneNumber.replace(")", "");
			phoneNumber=phoneNumber.replace("-", "");
		}
		// The activity reads the phone number and website from these statics rather than from this
		// fragment.
		PlaceDetailsActivity.telephoneNumber = phoneNumber;
		PlaceDetailsActivity.websiteUrl = websiteUrl;
		
	}

	}

	/**
	 * Nothing to release: the loaded cursor is read once in initDetails and only the decoded
	 * drawables are kept.
	 */
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Every index below must match its column's position in PROJECTION.
	 */
	private interface PostDetailsQuery {
		/**
		 * Used as the loader id in onCreate for both query kinds.
		 */
		int _TOKEN = 0x30;

		/**
		 * The last column is computed as 1 when a favorites row exists for the post and 0
		 * otherwise.
		 */
		String[] PROJECTION = {
				
				"tblPosts.id_post",				
				"lat", "lng",
				"type", "vote",
				"title",
				"detail",
				"moredetail", "address",
				"picture", "picture2",
				"picture3", "price",
				"phone", "opentime",
				"website",
				"(CASE WHEN favorites.id_post is null then 0 else 1 end) as isStarred"

		};

		int ID_POST = 0;
		int LAT = 1;
		int LNG = 2;
		int TYPE = 3;
		int VOTE = 4;
		int TITLE = 5;
		int DETAIL = 6;
		int MOREDETAIL = 7;
		int ADDRESS = 8;
		int PICTURE = 9;
		int PICTURE2 = 10;
		int PICTURE3 = 11;
		int PRICE = 12;
		int PHONE = 13;
		int OPENTIME = 14;
		int WEBSITE = 15;
		int IS_STARRED = 16;

	}

	private interface FavoritesToggleQuery {
		int _TOKEN = 0x40;
	}

	/**
	 * Columns of the tours table; each index below matches its position in PROJECTION, and TITLE
	 * and PICTURE keep the same meaning as in PostDetailsQuery.
	 */
	private interface TourOverlaysQuery {
		int _TOKEN = 0x10;

		String[] PROJECTION = { "id",
				"name", "description",
				"price", "image1",
				"image2", "image3",
				"category",
				"company_id",
				"duration", "itinerary" };

		int ID = 0;
		int TITLE = 1;
		int DETAIL = 2;
		int PRICE = 3;
		int PICTURE = 4;
		int PICTURE2 = 5;
		int PICTURE3 = 6;
		int CATEGORY = 7;
		int COMPANY_ID = 8;
		int DURATION = 9;
		int ITINERARY = 10;

	}
	/**
	 * Target slide size in pixels; 600 until the layout listener records the real view size.
	 */
	int scaleX=600;
	int scaleY=600;
	/**
	 * Reverse geocodes mGeoLat and mGeoLng and reports through handler: flag 1 with the address,
	 * or flag 0 when the lookup returns null or throws IOException.
	 */
	public void run() {
		String address = null;
		try {
			address = GeoHelper.findAddressFromLocation(getActivity(), mGeoLat,
					mGeoLng);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		if (address == null) {
			bundle.putInt("bundle_reverse_geocoder", 0);
		} else {
			bundle.putInt("bundle_reverse_geocoder", 1);
			bundle.putString("bundle_address_desc",
					address);
		}
		msg.setData(bundle);
		handler.sendMessage(msg);

	}

	/**
	 * Built with this fragment as its OnMessageHandledListener, so messages sent from run come
	 * back to OnMessageHandled.
	 */
	private final Handler handler = new SearchMessageHandler(this);

	/**
	 * With flag 1, keeps the text before the first Const.LINE_SEPARATOR, e.g. "Main St 5" followed
	 * by the separator and "Town" gives "Main St 5". A separator at index 0 or none keeps the
	 * whole text. With flag 0 it shows an error toast.
	 */
	public void OnMessageHandled(Message message) {

		Bundle data = message.getData();
		if (data.getInt("bundle_reverse_geocoder") == 1) {
			String desc = data
					.getString("bundle_address_desc");
			int indexOfSeparator = desc.indexOf(Const.LINE_SEPARATOR);
			if (indexOfSeparator > 0) {
				mFavoriteLabel = desc.substring(0, indexOfSeparator);
			} else {
				mFavoriteLabel = desc;
			}
		} else {
			// could not reverse geocode the position: show error
			try{
				((TravelApp) getActivity().getApplicationContext())
					.showToastText(R.string.toast_address_error, Toast.LENGTH_SHORT);
			}catch(NullPointerException ex){
				// getActivity() returns null once the fragment is detached, so the toast is
				// skipped and the exception is only printed.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Completed async queries are ignored; the handler only exists so queries can be started.
	 */
	public void onQueryComplete(int token, Object cookie, Cursor cursor) {
	}

	/**
	 * Shows the favorites-added toast whatever wasFavorite is.
	 */
	private void onCheckedChanged(boolean wasFavorite) {
		travelApp.showToastText(R.string.toast_favorites_added, Toast.LENGTH_LONG);
	}
}
