/*
 * Shows a phrasebook as swipeable pages, one per fixed phrase category, and plays a recorded clip
 * when a phrase is tapped. onCreate starts DbPlaceAsyncTask, which queries the content provider
 * once per category name and keeps the cursors in static arrays. On the main thread it then builds
 * one SpeakingFragment per cursor, titled with the short name at the same index, and hands them to
 * MyAdapter for the ViewPager and its title indicator. Each page lists English and Vietnamese
 * text, and all pages share one static MediaPlayer, so only one clip plays at a time. onDestroy
 * closes the cursors.
 */
package com.mitedor.ui.activities;

import android.database.Cursor;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.mitedor.R;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.widgets.SpeakingAdapter;
import com.mitedor.utils.ActivityHelper;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeakingActivity extends SherlockFragmentActivity {  
	/**
	 * Page count; onPostExecute sets it to the number of categories, six.
	 */
	static int NUM_ITEMS = 10;
	
    MyAdapter mAdapter;

    ViewPager mPager;

    SpeakingFragment[] myFragment;
    
    protected PageIndicator mIndicator;
    
    static Cursor[] cursor;
    static Cursor cursor2;
    
    DbPlaceAsyncTask db;
    /**
     * Full category names, each used as the argument of "category = ?".
     */
    static String[] cursorName;
    /**
     * Page titles, in the same order as cursorName.
     */
    static String[] cursorNameShort;
    /**
     * Player shared by every page because it is static; a tap while it is playing is ignored.
     */
    static MediaPlayer mp;
    /**
     * Set from mp.isPlaying() at the start of each tap, and set to true once a new clip starts.
     */
    protected static boolean isStarted = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Started before setContentView; onPostExecute is posted to the main thread and runs only
        // after onCreate has found mPager and mIndicator.
        db = new DbPlaceAsyncTask();
        db.execute();
        setContentView(R.layout.activity_speak);
        mPager = (ViewPager) findViewById(R.id.pager_speak);
        mIndicator = (TitlePageIndicator) findViewById(R.id.list_speak_indicator1);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages read these cursors until the screen goes away.
        if (cursor != null) for (Cursor c : cursor) if (c != null) c.close();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, home included, goes to ActivityHelper first and reaches the superclass only
        // when the helper returns false.
        ActivityHelper activityHelper = ActivityHelper.createInstance(this);
        return activityHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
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
				cursorName = new String[]{"Asking for Help and Directions","Greetings","How to Introduce Yourself","Solving a Misunderstanding","Vietnamese Expressions and Words","Wish Someone Something"};
				cursorNameShort = new String[]{"Help & Directions","Greetings","Introduce","Solve Problem","Expressions","Wish"};
				cursor = new Cursor[cursorName.length];
				for (int i = 0; i < cursor.length; i++) {
					cursor[i] = getApplicationContext().getContentResolver().query(
							TravelContract.Posts.CONTENT_SPEAK_LIST, SpeakOverlaysQuery.PROJECTION,
							"category = ? " , new String[] {cursorName[i]}, null);
				}
				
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
			if(cursor.length > 0){
				NUM_ITEMS = cursor.length;
			}
			myFragment = new SpeakingFragment[NUM_ITEMS];
			for (int i = 0; i < NUM_ITEMS; i++) {
				// Pages use the short names: index 0 reads "Help & Directions" while its cursor
				// holds the rows of "Asking for Help and Directions".
				myFragment[i] = new SpeakingFragment(cursorNameShort[i],cursor[i]);
		    }
			mAdapter = new MyAdapter(getSupportFragmentManager());
			mPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mPager);

		}
	}
    
    /**
     * Column list for the phrase query; each constant is its column's position in PROJECTION.
     */
    private interface SpeakOverlaysQuery {
		String[] PROJECTION = { "id", " englishphrase", " vietnamesephrase", " category", " audiofile" };

		int ID = 0;
		int EN = 1;
		int VN = 2;
		int CAT = 3;
		int FILE = 4;

		int _TOKEN = 16;
	}
    /**
     * One page: the phrases of a single category, each with a speaker icon.
     */
    public static class SpeakingFragment extends SherlockFragment {
    	
    	public final String KEY_SONG = "song";
    	public static final String KEY_TITLE = "title";
    	public static final String KEY_ID = "id";
    	public static final String KEY_ARTIST = "artist";
    	public static final String KEY_DURATION = "duration";
    	public static final String KEY_THUMB_URL = "thumb_url";

        /**
         * Cursor owned by the activity and closed in its onDestroy.
         */
        Cursor data;
        int mNum;
        String dataName;
        public SpeakingFragment() {
        }

        /**
         * Title and cursor live in fields, not arguments, so a recreated page has neither.
         */
        public SpeakingFragment(String dataName,Cursor data){
        	this.dataName = dataName;
        	this.data = data;
        }

        public String getTitle(){
        	return dataName;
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

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_speak, container, false);
            ListView lst = (ListView) v.findViewById(R.id.list_speak);
            ArrayList<HashMap<String, Object>> phraseList = new ArrayList<HashMap<String, Object>>();
			String idPost,eng,vni;
			if (data != null && data.moveToFirst()) {
			do {
				idPost = data.getString(SpeakOverlaysQuery.ID);
				eng = data.getString(SpeakOverlaysQuery.EN);
				vni = data.getString(SpeakOverlaysQuery.VN);
				// Each row becomes a map with the id, the English text under KEY_TITLE and the
				// Vietnamese text under KEY_ARTIST; KEY_DURATION and KEY_THUMB_URL get the same
				// constant strings for every row.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(KEY_ID, idPost);
				map.put(KEY_TITLE, eng);
				map.put(KEY_ARTIST, vni);
				map.put(KEY_DURATION, "11:11");
				map.put(KEY_THUMB_URL, "Thumb");
				// adding HashList to ArrayList
				phraseList.add(map);
		        
			} while (data.moveToNext());
			}

			SpeakingAdapter adapter = new SpeakingAdapter(getSherlockActivity(), phraseList);
			lst.setAdapter(adapter);
			lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// A tap during playback only sets isStarted and does nothing more; otherwise
					// any earlier player is released before a new one is made.
					if(mp != null && mp.isPlaying()){
						isStarted = true;
					}else{
						isStarted = false;
						if (mp != null) mp.release();
					}
					// Expects the row's sixth child to be the speaker ImageView and its second
					// child the TextView with the phrase id.
					final ImageView imgSpeak = (ImageView)((ViewGroup) view).getChildAt(5);
					if(!isStarted){
						String name = "audio";
						String curId = ((TextView)((ViewGroup) view).getChildAt(1)).getText().toString();
						imgSpeak.setImageResource(R.drawable.speaker_pressed);
						// raw audio resources are named with a two-digit id
						if(Integer.parseInt(curId) < 10){
							name += "0";
						}
						// The clip is looked up by name among this package's raw resources through
						// getIdentifier.
						mp = MediaPlayer.create(getSherlockActivity(),getResources(). getIdentifier(name+curId,   
				                "raw", getSherlockActivity().getPackageName()));
						mp.start();
						isStarted = true;
						// When the clip ends, the icon of the row that started it goes back to the
						// normal speaker; the player itself is released on a later tap.
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								
								imgSpeak.setImageResource(R.drawable.speaker);
							}
						});
					}
					
				}
			});
        
            return v;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
        	
        	super.onActivityCreated(savedInstanceState);
        	
        	
        }
    }
    
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return myFragment[position].getTitle();
        }
        
        @Override
        public Fragment getItem(int position) {
            return myFragment[position];
        }
    }
    
}
