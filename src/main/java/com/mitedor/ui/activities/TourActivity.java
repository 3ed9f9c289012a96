/*
 * Shows tours from the travel content provider in a swipeable pager with a title indicator.
 * onCreate starts a background task that queries one cursor per entry in cursorName and keeps them
 * in static arrays. When the task finishes on the main thread, it builds one list page per cursor,
 * wraps the pages in a pager adapter and attaches that adapter to the pager and the indicator.
 * Each page turns its cursor rows into maps with a 50x50 thumbnail and opens the place details
 * screen for the tapped row. The cursors stay open until the activity is destroyed.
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

public class TourActivity extends SherlockFragmentActivity {
	DbPlaceAsyncTask db;
	MyAdapter mAdapter;
	ViewPager mPager;
	PlaceListFragment[] myFragment;
	/**
	 * Page count reported by the pager adapter. It starts at 10 but is replaced by the number of
	 * queried cursors before any adapter exists, e.g. 1 for the single "Tour list" query.
	 */
	static int NUM_ITEMS = 10;
	protected PageIndicator mIndicator;
	/**
	 * Static arrays shared by the task and the pages: cursorName[i] titles the page that reads
	 * cursor[i], so both arrays must have the same length.
	 */
	static Cursor[] cursor;
	static String[] cursorName;
	static int[] cursorType;
	static Cursor cursor2;
	String[] listDownload;
	String type;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
		ab.setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		type=getIntent().getStringExtra("type");
		// The task starts before the layout is set. This works because onPostExecute runs on the
		// main thread only after onCreate returns, and by then mPager and mIndicator are assigned.
		db  = new DbPlaceAsyncTask();
		db.execute();
		setContentView(R.layout.activity_tour);
		mPager = (ViewPager)findViewById(R.id.pager_tour);
        mIndicator = (TitlePageIndicator)findViewById(R.id.tour_indicator);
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
        return  activityHelper.onOptionsItemSelected(item)
        	|| super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * One pager page listing the rows of the cursor it was built with. The activity owns that
	 * cursor and closes it in onDestroy.
	 */
	public static class PlaceListFragment extends SherlockFragment {
		
		String dataName;
		Cursor data;
		public PlaceListFragment() {
		}

		public PlaceListFragment(String dataName, Cursor data){
	        this.dataName=dataName;
			this.data=data;
	    }
		
		int mNum;
		public String getTitle()
		{
			return dataName;
		}
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Falls back to 1 when no arguments bundle is attached.
	        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
	        // A page that the framework restores has no cursor; the activity's task adds a new one.
	        if (data == null) getFragmentManager().beginTransaction().remove(this).commit();
	    }
	    
	    public static final String KEY_ID = "id";
	 	public static final String KEY_TITLE = "title";
	 	public static final String KEY_ARTIST = "artist";
	 	public final String KEY_SONG = "song";
	 	public static final String KEY_DURATION = "duration";
	 	public static final String KEY_THUMB_URL = "thumb_url";
	 	public static final String KEY_IMAGE = "image";
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
			
	        View v = inflater.inflate(R.layout.fragment_tour, container, false);
	        ListView lst = (ListView) v.findViewById(R.id.list_tour);
	            
	        ArrayList<HashMap<String, Object>> tourList = new ArrayList<HashMap<String, Object>>();	
		      String folderName = "tour";
		      // A null or empty cursor gives an empty list instead of an error, and each row
		      // becomes one map.
		      if (data != null && data.moveToFirst()) {
		      do {
			      String idPost = data.getString(TourOverlaysQuery.ID);
				  String idCompany = data.getString(TourOverlaysQuery.COMPANY_ID);
				  String duration = "0";
				  String description = data.getString(TourOverlaysQuery.DETAIL);
			      String name = data.getString(TourOverlaysQuery.TITLE);
			      String thumbUrl = data.getString(TourOverlaysQuery.PICTURE);
			      
			      String path;
			      Bitmap bitmap = null;
			      if(thumbUrl!=null)
			      {
					  // Thumbnails are looked up under the tour folder by lower-cased file name,
					  // e.g. picture "Beach.JPG" maps to fileImagePath + "tour/beach.jpg".
					  path = FileProvider.fileImagePath + folderName +"/"+ thumbUrl.toLowerCase();
			      }
			      else
			      {
			    	  path = FileProvider.fileImagePath + "no_images.png";
			      }
				  File imgFile = new File(path);
			      
					if(imgFile!=null){
						if(imgFile.exists()){
							bitmap = BitmapFactory.decodeFile(path);
						}
					}
					// A missing file, or a file the decoder cannot read, falls back to the bundled
					// placeholder image.
					if(bitmap==null)
					{
						bitmap = BitmapFactory.decodeResource(getSherlockActivity().getResources(),R.drawable.no_images);
					}
			      
					// Every thumbnail is scaled to 50x50 pixels with filtering, whatever its
					// source size.
					Drawable d = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(
							bitmap, 50, 50, true));
			         
			          // creating new HashMap
	            HashMap<String, Object> map = new HashMap<String, Object>();
	                
	            // adding each child node to HashMap key => value
	            map.put(KEY_ID, idPost + ";" + idCompany);
				map.put(KEY_TITLE, name);
			 	map.put("detail", description);
			 	map.put(KEY_DURATION, duration);
			 	map.put(KEY_IMAGE, d);
	                
	           // adding HashList to ArrayList
	            tourList.add(map);
		      } while (data.moveToNext());
		      }
  	        
		      PlaceListAdapter adapter = new PlaceListAdapter(getSherlockActivity(), tourList);
		      lst.setAdapter(adapter);

			  
		      lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			      public void onItemClick(AdapterView<?> parent, View v,
					  int position, long id) {
				    // Reads back the id;company string from the row's second child, which must be
				    // a TextView showing the KEY_ID value. For "12;3" this gives post id "12" and
				    // company "3"; a value without ';' would throw.
				    String curId = ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString().split(";")[0];
				    String curCompany = ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString().split(";")[1];
					Intent intent = new Intent(getSherlockActivity(), PlaceDetailsActivity.class);
					intent.putExtra("post_id", curId);
					intent.putExtra("company", curCompany);
					intent.putExtra("placetype", "tour");
					getSherlockActivity().startActivity(intent);
			      }
			   });
	        
		return v;
	    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
	   }
	}
	
	
	 /**
	  * Serves the prebuilt pages from myFragment. It is created only after that array is filled,
	  * so getItem and getPageTitle can index it.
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
	
	 
	 private class DbPlaceAsyncTask extends AsyncTask<Object, Void, Cursor> {
			
			  @Override
			    protected void onPreExecute() {
			        try {
			        	setSupportProgressBarIndeterminateVisibility(true);
			        } catch (NullPointerException e) {e.printStackTrace();}
			    }
		    
			 @Override
			protected Cursor doInBackground(Object... arg0) {
		    	  try {
		    		 cursorName = new String[] {"Tour list"};
			    	 cursor = new Cursor[cursorName.length];

					for(int i=0;i<cursor.length;i++)
					{
					  // All queries use the same tours URI and projection with no selection or
					  // sort, so each page receives every tour row.
					  cursor[i] =  getApplicationContext().getContentResolver().query(TravelContract.Tours.CONTENT_TOUR, TourOverlaysQuery.PROJECTION, null, null,null);
					}
					
					// Only the first cursor goes to onPostExecute; the pages read the static array
					// instead.
					return cursor[0];
		    	  }
			        catch (NullPointerException e) {
		                e.printStackTrace();
		            }

		            return null;
			    }

			    @Override
			    protected void onPostExecute(Cursor arg) {
			        // If hiding the spinner throws, the method returns before any page is built.
			        try {
			        	setSupportProgressBarIndeterminateVisibility(false);
			        } catch (NullPointerException e) {e.printStackTrace();return;}
			        
	 
		 if(cursor.length>0)
		 {
		 NUM_ITEMS = cursor.length;        
	    	}
	        
	        myFragment = new PlaceListFragment[NUM_ITEMS];
	        for(int i=0;i<NUM_ITEMS;i++)
	        {
	        	// Page i pairs cursorName[i] with cursor[i], so NUM_ITEMS must not exceed either
	        	// array's length.
	        	myFragment[i] = new PlaceListFragment(cursorName[i], cursor[i]);
	        }
	        mAdapter = new MyAdapter(getSupportFragmentManager());

	       
	        mPager.setAdapter(mAdapter);

	       
	       mIndicator.setViewPager(mPager);
			    }
	 
	 }
	 
		/**
		 * The column indexes below match positions in PROJECTION, e.g. PICTURE = 4 reads "image1".
		 * Reordering the projection means renumbering them.
		 */
		private interface TourOverlaysQuery {
			int _TOKEN = 0x10; 
			  String[] PROJECTION = {
			      "id",
			      "name",
			      "description",
			      "price",
			      "image1",
			      "image2",
			      "image3",
			      "category",
			      "company_id",
				  "duration",
				  "itinerary"
			  };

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
}
