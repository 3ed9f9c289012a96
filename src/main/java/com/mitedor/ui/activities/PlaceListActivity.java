/*
 * Shows places of one kind, chosen by the intent's "type" extra, as swipeable pages with one list
 * per sub-category. onCreate starts DbPlaceAsyncTask, which maps the type to numeric category
 * codes and page names, queries the content provider once per code, and keeps the cursors in
 * static arrays. When the task finishes on the main thread, it builds one PlaceListFragment per
 * cursor and hands them to MyAdapter, which feeds the ViewPager and its title indicator. Each page
 * turns its cursor rows into maps with a 50x50 thumbnail for PlaceListAdapter, and a tap opens
 * PlaceDetailsActivity for that post. onDestroy closes the cursors the pages read.
 */
package com.mitedor.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mitedor.R;
import com.mitedor.provider.FileProvider;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.widgets.PlaceListAdapter;
import com.mitedor.utils.ActivityHelper;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PlaceListActivity  extends SherlockFragmentActivity {
	/**
	 * Page count used by MyAdapter; onPostExecute replaces the default of 10 with the number of
	 * cursors, and because the field is static the value stays for later instances of this screen
	 * in the same process.
	 */
	static int NUM_ITEMS = 10;
	
    MyAdapter mAdapter;

    ViewPager mPager;

    /**
     * Pages built by onPostExecute, indexed like cursor and cursorName; null until the task
     * finishes.
     */
    PlaceListFragment[] myFragment;
    
    protected PageIndicator mIndicator;
    
    /**
     * One cursor per sub-category, filled on the background thread; cursor[i] belongs with
     * cursorType[i] and cursorName[i].
     */
    static Cursor[] cursor;
    /**
     * Category key read in onCreate; doInBackground compares it against fixed names with an exact,
     * case-sensitive match.
     */
    String type;
    static Cursor cursor2;
    
    DbPlaceAsyncTask db;
    /**
     * Codes passed one at a time as the "type = ?" argument, one query per entry.
     */
    static int[] cursorType;
    /**
     * Page titles, with the same length and order as cursorType.
     */
    static String[] cursorName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages read these cursors until the screen goes away.
        if (cursor != null) for (Cursor c : cursor) if (c != null) c.close();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActivityHelper activityHelper = ActivityHelper.createInstance(this);

        boolean result = true;
        // Up (home) closes the screen; any other item goes to ActivityHelper first and reaches the
        // superclass only when the helper returns false.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            result = activityHelper.onOptionsItemSelected(item)
                    || super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before the task starts, because doInBackground reads this field on its worker
        // thread.
        type = getIntent().getStringExtra("type");
        // The task starts before the layout exists; this works because onPostExecute is posted to
        // the main thread and cannot run until onCreate has returned and set mPager and
        // mIndicator.
        db = new DbPlaceAsyncTask();
        db.execute();
        
        setContentView(R.layout.activity_place_list);
        mPager = (ViewPager) findViewById(R.id.pager_place_list);
        mIndicator = (TitlePageIndicator) findViewById(R.id.pager_place_indicator);
    }
    
    private class DbPlaceAsyncTask extends AsyncTask<Object, Void, Cursor> {
		@Override
		protected void onPreExecute() {
			try {
				setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected Cursor doInBackground(Object... params) {
			try {
				// A missing "type" extra makes compareTo throw a NullPointerException, and a type with
				// no sub-categories leaves cursorName null. Both are caught below, and the task then
				// yields null.
				cursorName = null;
				if(type.compareTo("Hotel") == 0){
					// A single element left at its default 0, so Hotel runs one query with the
					// argument "0".
					cursorType = new int[1];
					cursorName = new String[]{"Hotel"};
				}else
					if(type.compareTo("Restaurant") == 0){
						// For "Restaurant" this gives four pages, the first querying type "101"
						// under the title "Asian".
						cursorType = new int[]{101,102,103,104};
						cursorName = new String[]{"Asian","Vietnam Spec","European","Vegetarian"};
					}else
						if(type.compareTo("Attraction") == 0){
							cursorType = new int[]{701,702,704,705,707,708,709};
							cursorName = new String[]{"Gardens","Historic","Monuments","Museum","Slight Seeing","Temple","Theatre"};
						}else
							if(type.compareTo("BestFood") == 0){
								
							}else
								if(type.compareTo("Bank") == 0){
									cursorType = new int[]{30001,30002,30003,30004};
									cursorName = new String[]{"ANZ Bank","CitiBank","HSBC","Indovina"};
								}else
									if(type.compareTo("ATM") == 0){
										cursorType = new int[]{3101,3102,3103,3104};
										cursorName = new String[]{"ANZ ATM","CitiBank ATM","HSBC ATM","Indovina ATM"};
									}else
										if(type.compareTo("NightLife") == 0){
											cursorType = new int[]{20,21,22,23};
											cursorName = new String[]{"Night club","Bar","Cafe","Beer"};
										}else
											if(type.compareTo("Shopping") == 0){
												cursorType = new int[]{60,61,62};
												cursorName = new String[]{"sovernir","Embroidery","Supermarket"};
											}else
												if(type.compareTo("Embassies") == 0){
													cursorType = new int[]{91};
													cursorName = new String[]{"Embassy"};
												}else
													if(type.compareTo("Police") == 0){
														cursorType = new int[]{90};
														cursorName = new String[]{"Police"};
													}else
														if(type.compareTo("HealthCare") == 0){
															cursorType = new int[]{50};
															cursorName = new String[]{"Hospital"};
														}
				
				cursor = new Cursor[cursorName.length];
				for (int i = 0; i < cursor.length; i++) {
					// String.valueOf makes each code the single selection argument; with no sort
					// order given, rows come back in the provider's default order.
					cursor[i] = getApplicationContext().getContentResolver().query(
							TravelContract.Posts.CONTENT_PLACE_LIST, PostsOverlaysQuery.PROJECTION,
							"type = ? " , new String[] {String.valueOf(cursorType[i])}, null);
				}
				
				// Each name list set above has at least one entry, so index 0 exists whenever this
				// line is reached.
				return cursor[0];
			} catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(Cursor arg) {
			try {
				setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			}
			// The task yields null when it found no sub-categories to list.
			if (arg == null) return;
			// NUM_ITEMS keeps its earlier value only for an empty array; for "Attraction" it
			// becomes 7 and seven pages are built.
			if(cursor.length > 0){
				NUM_ITEMS = cursor.length;
			}
			// Each fragment gets its title and cursor through the constructor, so MyAdapter
			// returns these exact instances instead of creating new ones.
			myFragment = new PlaceListFragment[NUM_ITEMS];
			for (int i = 0; i < NUM_ITEMS; i++) {
				myFragment[i] = new PlaceListFragment(cursorName[i],cursor[i]);
		    }
			mAdapter = new MyAdapter(getSupportFragmentManager());
			mPager.setAdapter(mAdapter);
			// The indicator shows the titles that MyAdapter.getPageTitle takes from the fragments.
			mIndicator.setViewPager(mPager);
		}
	}
    
    /**
     * One pager page: a list of the places read from the cursor it was constructed with.
     */
    public static class PlaceListFragment extends SherlockFragment {
    	
    	/**
    	 * Map keys under which each row's values are stored for PlaceListAdapter.
    	 */
    	public final String KEY_SONG = "song";
    	public static final String KEY_TITLE = "title";
    	public static final String KEY_ID = "id";
    	public static final String KEY_RATING = "rating";
    	public static final String KEY_IMAGE = "image";
    	public static final String KEY_PRICE = "price";
    	public static final String KEY_DETAIL = "detail";

        /**
         * Cursor owned by the activity, which closes it in onDestroy; the fragment only reads it.
         */
        Cursor data;
        /**
         * Set in onCreate from the "num" argument, or 1 when the fragment has no arguments.
         */
        int mNum;
        String dataName;
        /**
         * Used when the framework recreates the page; data then stays null.
         */
        public PlaceListFragment() {
        }

        /**
         * Used by onPostExecute; title and cursor are kept in fields, not arguments, so they do
         * not survive recreation.
         */
        public PlaceListFragment(String dataName,Cursor data){
        	this.dataName = dataName;
        	this.data = data;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
            // A page that the framework restores has no cursor; the activity's task adds a new one.
            if (data == null) getFragmentManager().beginTransaction().remove(this).commit();
        }

        public String getTitle(){
        	return dataName;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Walks the whole cursor from its first row on every call, so a page the pager
            // rebuilds reads the rows and decodes the images again; a null or empty cursor gives
            // an empty list.
            View v = inflater.inflate(R.layout.fragment_place_list, container, false);
            ListView lst = (ListView) v.findViewById(R.id.list_place);

            ArrayList<HashMap<String, Object>> placeList = new ArrayList<HashMap<String, Object>>();
			Bitmap bitmap;
			String curFilePath, picture, idPost,type,title,detail,price;
			String vote;
			if (data != null && data.moveToFirst()) {
			do {
				idPost = data.getString(PostsOverlaysQuery.ID_POST);
				type= data.getString(PostsOverlaysQuery.TYPE);
				
				// A missing vote or title falls back to "0" or "No information"; detail and price
				// stay null when their column is null.
				vote= "0";
				if(data.getString(PostsOverlaysQuery.VOTE) != null)
					vote = data.getString(PostsOverlaysQuery.VOTE);
				title= "No information";
				if(data.getString(PostsOverlaysQuery.TITLE) != null)
					title = data.getString(PostsOverlaysQuery.TITLE);
				detail= data.getString(PostsOverlaysQuery.DETAIL);
				
				picture = data.getString(PostsOverlaysQuery.PICTURE);
				price = data.getString(PostsOverlaysQuery.PRICE);
				// A null or empty picture name falls back to "default.png".
				if(picture == null || picture.compareTo("") == 0){
					picture = "default.png";
				}
				// creating new HashMap
				HashMap<String, Object> map = new HashMap<String, Object>();

				// adding each child node to HashMap key => value
				bitmap = null;
				String imageSubPath = FileProvider.getImageSubPath(type);
				// Example: picture "A.JPG" becomes fileImagePath + subpath + "/a.jpg", with the
				// subpath chosen by FileProvider from the row's type.
				curFilePath = FileProvider.fileImagePath + imageSubPath + "/" + picture.toLowerCase();
			
				File file = new File(curFilePath);
				if (file != null && file.exists()){
					bitmap = BitmapFactory.decodeFile(curFilePath);
				}
				// Used when the file is absent or BitmapFactory could not decode it.
				if(bitmap == null){
					bitmap = BitmapFactory.decodeResource(getSherlockActivity().getResources(), R.drawable.no_images);
				}
				// Every thumbnail is scaled to exactly 50x50 pixels with filtering, whatever the
				// source's aspect ratio.
				Drawable thumbnail = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, true));
				
				map.put(KEY_ID, idPost);
				map.put(KEY_TITLE, title);
				map.put(KEY_DETAIL, detail);
				map.put(KEY_RATING, vote);
				map.put(KEY_IMAGE, thumbnail);
				map.put(KEY_PRICE, price);
				
				// adding HashList to ArrayList
				placeList.add(map);
			} while (data.moveToNext());
			}
			
			PlaceListAdapter adapter = new PlaceListAdapter(getSherlockActivity(), placeList);
			lst.setAdapter(adapter);
			lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {

					// Expects the clicked row's second child to be a TextView holding the post id;
					// that text, not position or id, picks the post, which is sent with placetype
					// "placeDB".
					String curId = ((TextView)((ViewGroup) view).getChildAt(1)).getText().toString();
					
					Intent intent = new Intent(getSherlockActivity(),PlaceDetailsActivity.class);
					intent.putExtra("post_id", curId);
					intent.putExtra("placetype", "placeDB");
					getSherlockActivity().startActivity(intent);
				}
			});
            return v;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
        	
        	super.onActivityCreated(savedInstanceState);
        	
        	
        }
    }
    
    /**
     * Column list for the place query; each index constant below is its column's position in
     * PROJECTION and must change along with it.
     */
    private interface PostsOverlaysQuery {
		String[] PROJECTION = { "tblPosts.id_post", "reference", "lat", "lng", "type", "vote", "title", "detail", "address", "picture", "phone", "website", "price" };

		int ID_POST = 0;
		int REFERENCE = 1;
		int LAT = 2;
		int LNG = 3;
		int TYPE = 4;
		int VOTE = 5;
		int TITLE = 6;
		int DETAIL = 7;
		int ADDRESS = 8;
		int PICTURE = 9;
		int PHONE = 10;
		int WEBSITE = 11;
		int PRICE = 12;

		int _TOKEN = 16;
	}
    
    /**
     * Serves the pre-built fragments in myFragment; getCount returns NUM_ITEMS, which
     * onPostExecute sets to myFragment's length before it creates this adapter.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return myFragment[position].getTitle();
        }

        
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return myFragment[position];
        }
    }

}
