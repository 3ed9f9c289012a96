/*
 * Shows a dashboard of image buttons that swap to a pressed image and text style while touched,
 * and public View-taking methods that each start one other activity. On create it may show a
 * licence agreement when none has been accepted and a connection exists; onActivityResult closes
 * the screen if it is declined. A menu item starts a two-stage chain: DbAsyncTask queries three
 * content-provider tables off the UI thread, and its onPostExecute passes each cursor to
 * AddMissingImage, which fills downloadList with relative paths of images missing or empty on
 * disk. DownloadImagesTask then fetches each path and writes it to storage while a progress dialog
 * shows per-file percent and a finished count. Both tasks share downloadList, iDownloaded,
 * mProgressDialog and fp with the activity, so the menu click must reset the list and counter and
 * build new tasks before the query runs.
 */
package com.mitedor.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.crittercism.app.Crittercism;
import com.mitedor.Const;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.provider.FileProvider;
import com.mitedor.provider.TravelContract;
import com.mitedor.utils.ActivityHelper;
import com.mitedor.utils.ConnectionHelper;
import com.mitedor.utils.EulaHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity  {
	protected static final String TAG = "MainActivity";	 // Debugging
	ActivityHelper activityHelper;
	TravelApp travelApp;
	DbAsyncTask dbTask;
	DownloadImagesTask downloadTask;
	ProgressDialog mProgressDialog;
	FileProvider fp;
	ListView listView;
	/**
	 * Relative paths of the form images/<folder>/<lowercased name>, rebuilt on each menu click,
	 * filled on the UI thread by AddMissingImage and then read by DownloadImagesTask.
	 */
	ArrayList<String> downloadList;
	
    /**
     * Base URL that each downloadList entry is appended to; downloadImage relies on it having
     * exactly one path segment after the host when it splits the full URL.
     */
    public static final String fileUrlPath = "http://files.example/ftravel/";
    public static final String []fileName= {
    	"open_tutorials_logo_v4.png",
    	"logo.jpg",
    	"open_tutorials_logo_v4.png"};

   
	Handler mHandler = new Handler();
	/**
	 * Adds 2 to mProgress per run and reposts itself every 50 ms until mProgress reaches 100. The
	 * ×100 maps 0..100 onto the window progress range of 0..10000. Starting from 0, the runs go 2,
	 * 4 … 100, which is 50 runs or about 2.5 s. With the initial value of 100, one run sets 102,
	 * or 10200, and does not repost.
	 */
	Runnable mProgressRunner = new Runnable() {

		@Override
		public void run() {
			mProgress = mProgress + 2;
			int progress = mProgress * 100;
			setSupportProgress (progress);
	        if (mProgress < 100) {
	            // progress not complete reschedule ourselves
	            mHandler.postDelayed(mProgressRunner, 50);
	        }
		}

	};
	
	/** Progress represented as an integer between 0 and 100. */
	private int mProgress = 100;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		// Crash reporting is set up only in non-debug builds.
		if (!Const.IS_DEBUG) {
			Crittercism.init (getApplicationContext(), "__CRITTERCISM_APP_ID__");
		}
		this.requestWindowFeature (Window.FEATURE_INDETERMINATE_PROGRESS);
		this.requestWindowFeature (Window.FEATURE_PROGRESS);
		activityHelper = ActivityHelper.createInstance (this);
		travelApp = (TravelApp) getApplicationContext();
		travelApp.updateUiLanguage();
		// The agreement is only offered when a connection exists; its result comes back through
		// onActivityResult under EulaHelper.REQUEST_EULA.
		if (!EulaHelper.hasAcceptedEula (this)) {
			if (ConnectionHelper.hasConnection (this)) {
				EulaHelper.showEula (false, this);
			} else {
				// No network connection. Disable indeterminate loading progress spinner
				this.setSupportProgressBarIndeterminateVisibility (false);
			}
		}
		setContentView (R.layout.activity_main);
		fp = new FileProvider ();
		// Disable indeterminate loading progress spinner
		this.setSupportProgressBarIndeterminateVisibility (false);
		getSupportFragmentManager();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled (true);
		

		// Each dashboard item pairs an image with a caption. setClickable is needed because a
		// non-clickable view gets no further events of a gesture after ACTION_DOWN, so the
		// ACTION_UP or ACTION_CANCEL that restores the normal image would never arrive.
		final ImageView btnImgPlace = (ImageView) findViewById (R.id.dashboard_place);
		final TextView txtPlace = (TextView) findViewById (R.id.dashboard_place_text);
		btnImgPlace.setClickable (true);
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the pressed look is applied.
		btnImgPlace.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgPlace.setImageResource (R.drawable.dashboard_place_pressed);
					txtPlace.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgPlace.setImageResource (R.drawable.dashboard_place);
					txtPlace.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap as the place item, for the map item.
		final ImageView btnImgMap = (ImageView) findViewById (R.id.dashboard_map);
		final TextView txtMap = (TextView) findViewById (R.id.dashboard_map_text);
		btnImgMap.setClickable (true);
		btnImgMap.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgMap.setImageResource (R.drawable.dashboard_map_pressed);
					txtMap.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgMap.setImageResource (R.drawable.dashboard_map);
					txtMap.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap, for the translate item.
		final ImageView btnImgTranslate = (ImageView) findViewById (R.id.dashboard_translate);
		final TextView txtTranslate = (TextView) findViewById (R.id.dashboard_translate_text);
		btnImgTranslate.setClickable (true);
		btnImgTranslate.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgTranslate.setImageResource (R.drawable.dashboard_translate_pressed);
					txtTranslate.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgTranslate.setImageResource (R.drawable.dashboard_translate);
					txtTranslate.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap, for the tour item.
		final ImageView btnImgTour = (ImageView) findViewById (R.id.dashboard_tour);
		final TextView txtTour = (TextView) findViewById (R.id.dashboard_tour_text);
		btnImgTour.setClickable (true);
		btnImgTour.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgTour.setImageResource (R.drawable.dashboard_tour_pressed);
					txtTour.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgTour.setImageResource (R.drawable.dashboard_tour);
					txtTour.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap, for the settings item.
		final ImageView btnImgConfig = (ImageView) findViewById (R.id.dashboard_config);
		final TextView txtConfig = (TextView) findViewById (R.id.dashboard_config_text);
		btnImgConfig.setClickable (true);
		btnImgConfig.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgConfig.setImageResource (R.drawable.dashboard_config_pressed);
					txtConfig.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgConfig.setImageResource (R.drawable.dashboard_config);
					txtConfig.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap, for the info item.
		final ImageView btnImgInfo = (ImageView) findViewById (R.id.dashboard_info);
		final TextView txtInfo = (TextView) findViewById (R.id.dashboard_info_text);
		btnImgInfo.setClickable (true);
		btnImgInfo.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgInfo.setImageResource (R.drawable.dashboard_info_pressed);
					txtInfo.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgInfo.setImageResource (R.drawable.dashboard_info);
					txtInfo.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap, for the about item.
		final ImageView btnImgAbout = (ImageView) findViewById (R.id.dashboard_about);
		final TextView txtAbout = (TextView) findViewById (R.id.dashboard_about_text);
		btnImgAbout.setClickable (true);
		btnImgAbout.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgAbout.setImageResource (R.drawable.dashboard_about_pressed);
					txtAbout.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgAbout.setImageResource (R.drawable.dashboard_about);
					txtAbout.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});
		
		// Same pressed-state swap, for the help item.
		final ImageView btnImgHelp = (ImageView) findViewById (R.id.dashboard_help);
		final TextView txtHelp = (TextView) findViewById (R.id.dashboard_help_text);
		btnImgHelp.setClickable (true);
		btnImgHelp.setOnTouchListener (new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v,  MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					btnImgHelp.setImageResource (R.drawable.dashboard_help_pressed);
					txtHelp.setTextAppearance (getApplicationContext(), R.style.DashBoardItemTextPressed);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btnImgHelp.setImageResource (R.drawable.dashboard_help);
					txtHelp.setTextAppearance (getApplicationContext(), R.style.DashBoardItemText);
					break;
				}
			}
			return false;
		}
		});

	}
	
	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState (outState);
	}

	/**
	 * Adds one untitled item with the database icon. Each click builds new task objects, because
	 * an AsyncTask may be executed only once and a second execute throws IllegalStateException. It
	 * also resets the shared list and counter before the query starts, so a second run does not
	 * queue paths twice.
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu (menu);
		menu.add ("")
		 .setIcon (R.drawable.dashboard_database)
		 .setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener() {
		@Override public boolean onMenuItemClick (MenuItem item) {
			dbTask = new DbAsyncTask();
			downloadList = new ArrayList<String>();
			iDownloaded = 0;
			downloadTask = new DownloadImagesTask (MainActivity.this);
			dbTask.execute ("");
			
			// Returning false lets the click continue to the normal item handling as well.
			return false;
		}})
		.setShowAsAction (MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu (menu);
	}

	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		super.onRestoreInstanceState (savedInstanceState);
	}
  
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		// EULA request
		if (requestCode == EulaHelper.REQUEST_EULA) {
			// acceptEula reports whether the result means the agreement was accepted; declining
			// closes this screen.
			boolean hasAcceptedEula = EulaHelper.acceptEula (resultCode, this);
			
			if (!hasAcceptedEula) {
				finish();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, including the first after onCreate, so returning from another
		// screen while offline shows the dialog again.
		if (!ConnectionHelper.hasConnection (this)) {
			ConnectionHelper.showDialogNoConnection (this);
		}
	}
	
	
	
	@Override public void onPause() {

		super.onPause();
		 
    }
	
	

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// ActivityHelper gets the item first; only when it reports it unhandled does the default
		// handling run.
		return activityHelper.onOptionsItemSelected (item) || super.onOptionsItemSelected (item);
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		return super.onKeyUp (keyCode, event);
	}

	/**
	 * Restarts this screen by finishing it and relaunching its own intent once a connection
	 * exists, so onCreate and its agreement check run again online.
	 */
	public void retryConnection (View v) {
		if (ConnectionHelper.hasConnection (this)) {
			travelApp.showToastText (R.string.map_no_connection_restart, Toast.LENGTH_LONG);
			Intent intent = getIntent();
			finish();
			startActivity (intent);
		} else {
			// still no connection
			ConnectionHelper.showDialogNoConnection (this);
		}
	}
	
	/** Place **/
	public void goPlace (View v) {
		Intent i = new Intent (getApplicationContext(), PlaceActivity.class);
		startActivity (i);
	}
	/** Map **/
	public void goMap (View v) {
		Intent i = new Intent (getApplicationContext(), MapActivity.class);
		startActivity (i);
	}
	/** Speak **/
	public void goSpeak (View v) {
		Intent i = new Intent (getApplicationContext(), SpeakingActivity.class);
		startActivity (i);
	}
	/** Tour **/
	public void goTour (View v) {
		Intent i = new Intent (getApplicationContext(), TourActivity.class);
		// The tour screen is always opened with the type extra set to NightLife.
		i.putExtra ("type", "NightLife");
		startActivity (i);
	}
	/** preferences **/
	public void goOption (View v) {
		Intent i = new Intent (getApplicationContext(), MyPreferenceActivity.class);
		startActivity (i);
	}
	/** Help **/
	public void goHelp (View v) {
		Intent i = new Intent (getApplicationContext(), HelpActivity.class);
		startActivity (i);
	}
	/** Information **/
	public void goInfo (View v) {
		Intent i = new Intent (getApplicationContext(), InfoActivity.class);
		startActivity (i);
	}
	/** About **/
	public void goAbout (View v) {
		Intent i = new Intent (getApplicationContext(), AboutActivity.class);
		startActivity (i);
	}
	
	/** Help another resolution **/
	public void Help2 (View v) {
		Intent i = new Intent (getApplicationContext(), HelpActivity2.class);
		startActivity (i);
	}
	
		
	/**
	 * Cursor must be non-null; the method closes it on both return paths, so callers must not
	 * reuse it. The table name selects which column indexes apply, and an unknown name only closes
	 * the cursor. A name is queued when it is non-null, non-empty, and its file is absent or zero
	 * bytes long. The check uses the name as stored, but the queued path is lowercased: Beach.JPG
	 * in folder tour is checked at fp.fileImagePath + tour/Beach.JPG and queued as
	 * images/tour/beach.jpg.
	 */
	public void AddMissingImage (Cursor cursor, String table) {
		// The do-while reads the current row before it checks moveToNext, so an empty table
		// only closes the cursor.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		
		if (table.compareTo ("posts") == 0) {
			do {
				String image	= cursor.getString (PostsOverlaysQuery.PICTURE);
				String image2	= cursor.getString (PostsOverlaysQuery.PICTURE2);
				String image3	= cursor.getString (PostsOverlaysQuery.PICTURE3);
				String type		= cursor.getString (PostsOverlaysQuery.TYPE);
				
				// For posts the first picture gates the whole row: when it is null, picture2 and
				// picture3 are not checked even if set. The folder comes from the post type
				// through fp.getImageSubPath.
				if (image != null) {
					String strFolder = fp.getImageSubPath (type);
					File curFile1 = new File (fp.fileImagePath + strFolder + "/" + image);
					if ((image != null) && (image.compareTo ("") != 0))
					if (!curFile1.exists() || (curFile1.length() == 0))
					downloadList.add ("images/" + strFolder + "/" + image.toLowerCase());
					
					File curFile2 = new File (fp.fileImagePath + strFolder + "/" + image2);
					if ((image2 != null) && (image2.compareTo ("") != 0))
					if (!curFile2.exists() || (curFile2.length() == 0))
					downloadList.add ("images/" + strFolder + "/" + image2.toLowerCase());
					
					File curFile3 = new File (fp.fileImagePath + strFolder + "/" + image3);
					if ((image3 != null) && (image3.compareTo ("") != 0))
					if (!curFile3.exists() || (curFile3.length() == 0))
					downloadList.add ("images/" + strFolder + "/" + image3.toLowerCase());
					
				}
				
			} while (cursor.moveToNext());
		} else if (table.compareTo ("tblTour") == 0) {
			// Tours use the fixed folder tour and check all three pictures independently of each
			// other.
			do {
				String image		= cursor.getString (TourOverlaysQuery.PICTURE);
				String image2		= cursor.getString (TourOverlaysQuery.PICTURE2);
				String image3		= cursor.getString (TourOverlaysQuery.PICTURE3);
				String strFolder	= "tour";
				
				File curFile1 = new File (fp.fileImagePath + strFolder + "/" + image);
				if ((image != null) && (image.compareTo ("") != 0))
				if (!curFile1.exists() || (curFile1.length() == 0))
				downloadList.add ("images/" + strFolder + "/" + image.toLowerCase());
				
				File curFile2 = new File (fp.fileImagePath + strFolder + "/" + image2);
				if ((image2 != null) && (image2.compareTo ("") != 0))
				if (!curFile2.exists() || (curFile2.length() == 0))
				downloadList.add ("images/" + strFolder + "/" + image2.toLowerCase());
				
				File curFile3 = new File (fp.fileImagePath + strFolder + "/" + image3);
				if ((image3 != null) && (image3.compareTo ("") != 0))
				if (!curFile3.exists() || (curFile3.length() == 0))
				downloadList.add ("images/" + strFolder + "/" + image3.toLowerCase());
				
				
			} while (cursor.moveToNext());
		}  else if (table.compareTo ("tblTourCompany") == 0) {
			// Companies have a single image, the logo column, stored under tourCompany.
			do {
				String image		= cursor.getString (TourCompanyOverlaysQuery.PICTURE);
				String strFolder	= "tourCompany";
				
				File curFile1 = new File (fp.fileImagePath + strFolder + "/" + image);
				if ((image != null) && (image.compareTo ("") != 0))
				if (!curFile1.exists() || (curFile1.length() == 0))
				downloadList.add ("images/" + strFolder + "/" + image.toLowerCase());
				
				
			} while (cursor.moveToNext());
		}
		cursor.close();		
	}
	
	
	
	/**
	 * Queries run in doInBackground, away from the UI thread, while onPreExecute and onPostExecute
	 * run on it. The slot order is posts, tours, companies, and it must match the table names
	 * passed to AddMissingImage in onPostExecute.
	 */
	private class DbAsyncTask extends AsyncTask <Object, Void, Cursor[]> {
		@Override
		protected void onPreExecute() {			
			try {
				MainActivity.this.setSupportProgressBarIndeterminateVisibility (true);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		@Override
		protected Cursor[] doInBackground (Object... params) {
			Cursor cur [] = null;
			try {
				cur = new Cursor [3];
				cur[0] = getApplicationContext().getContentResolver()
					  .query (TravelContract.Posts.CONTENT_POST, PostsOverlaysQuery.PROJECTION2, null, null, null);
				cur[1] = getApplicationContext().getContentResolver()
						  .query (TravelContract.Tours.CONTENT_TOUR, TourOverlaysQuery.PROJECTION, null, null, null);
				cur[2] = getApplicationContext().getContentResolver()
						  .query (TravelContract.ToursCompany.CONTENT_TOUR_COMPANY, TourCompanyOverlaysQuery.PROJECTION, null, null, null);
				
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
			return cur;
			
		}
		
		@Override
		protected void onPostExecute (Cursor[] cursor) {
			try {
				MainActivity.this.setSupportProgressBarIndeterminateVisibility (false);
				if (cursor == null) return;
			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			}
			
			
			// All three cursors are scanned here on the UI thread, including the file-existence
			// checks, before the download starts.
			AddMissingImage (cursor[0], "posts");
			AddMissingImage (cursor[1], "tblTour");
			AddMissingImage (cursor[2], "tblTourCompany");
			// Execution starts before the dialog exists. Progress updates are delivered on this
			// same UI thread, so they cannot run until this method returns, by which time
			// mProgressDialog is assigned.
			downloadTask.execute (downloadList);
			mProgressDialog = new ProgressDialog (MainActivity.this);
			mProgressDialog.setTitle ("In progress...");
			mProgressDialog.setMessage ("Loading...");
			mProgressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setIndeterminate (false);
			// Max of 100 matches the per-file percent published by downloadImage.
			mProgressDialog.setMax (100);
			mProgressDialog.setIcon (R.drawable.menu);
			mProgressDialog.setCancelable (true);
			mProgressDialog.show();
			
		}
		
	
		
		
	}
	/**
	 * Count of downloads attempted so far, incremented in downloadImage's finally whether the
	 * fetch succeeded or not, and reset on each menu click.
	 */
	int iDownloaded = 0;
	private class DownloadImagesTask extends AsyncTask<ArrayList<String>, Integer, String> {
		private Activity context;
		/**
		 * urls.length counts the lists passed to execute, which is one here, not the number of
		 * paths.
		 */
		int noOfURLs;
		
		public DownloadImagesTask (Activity context) {
			this.context = context;
		}
		
		@Override
		protected String doInBackground (ArrayList<String>... urls) {
			noOfURLs = urls.length;
			// mkdir creates only the last directory level, so fp.fileRootPath must already exist
			// for images to be created; the result is not checked.
			File folder = new File (fp.fileRootPath + "images");
			if (!folder.exists()) {
				folder.mkdir();
			}
				for (String url: downloadList) {
					try {
						// Each entry is preceded by a 100 ms pause.
						Thread.sleep (100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// For images/tour/x.jpg, sub[1] is tour; that subfolder under fp.fileImagePath
					// is created before the file is written into it.
					String sub[] = url.split ("/");
					String strFolder = sub[1];
					File folder2 = new File (fp.fileImagePath + strFolder);
					if (!folder2.exists()) {
						folder2.mkdir();
					}
					
					if (URLIsReachable (fileUrlPath + url)) {
						downloadImage (fileUrlPath + url);
					}
				}
			
			
			travelApp.showToastText (R.string.download_complete, Toast.LENGTH_SHORT);
	
			return "";
			
		}

		
		
		
		/**
		 * Returns true for every path, so doInBackground attempts each queued entry.
		 */
		public boolean URLIsReachable (String path) {
			return true;
		}

		
		private Bitmap downloadImage (String urlstr) {
			InputStream is = null;
			OutputStream os = null;
			Bitmap bitmap = null;
			int lengthOfFile;
			try {
				URL url = new URL (urlstr);
				URLConnection connection = url.openConnection();
				// Content length feeds the percent calculation; the server may not send one,
				// giving -1.
				lengthOfFile = connection.getContentLength();
				is = new BufferedInputStream (url.openStream());
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				String sub1 = urlstr.split ("/")[4];
				String sub2 = urlstr.split ("/")[5];
				File f = new File (fp.fileRootPath + sub1 + "/" + sub2, new File (urlstr)
				.getName());
				os = new FileOutputStream (f);
				byte data[] = new byte[512];
				long total = 0;
				int count;
				while ((count = is.read (data)) != -1) {
				// Progress is the percent of this one file, not of the whole list. For example,
				// 1024 of 4096 bytes gives 25. getContentLength returns -1 when the server does not
				// send one, and the progress then stays at 0.
				total += count;
				// publishing the progress....
				publishProgress (lengthOfFile > 0 ? (int) (total * 100 / lengthOfFile) : 0);

				os.write (data, 0, count);
				}

				// Flushes buffered bytes before the streams are closed in finally.
				os.flush();
				BitmapFactory.Options options;
				byte bytes[];
				options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				bytes = bytearrayoutputstream.toByteArray();
				bitmap = BitmapFactory.decodeByteArray (bytes, 0, bytes.length, options);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// When a stream was never opened, the NullPointerException from closing it is
				// swallowed, so iDownloaded is still incremented for the failed entry.
				try {
					is.close();
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {}
				iDownloaded++;
			}
			return bitmap;
		}

		
		@Override
		protected void onProgressUpdate (Integer... progress) {
			 // Runs on the UI thread. The bar shows the current file's percent, and the message
			 // shows files finished against the queue size: during the third of five files it
			 // reads Loading 2/5.
			 mProgressDialog.setProgress (progress[0]);
			 mProgressDialog.setMessage ("Loading " + iDownloaded + "/" + downloadList.size());
		}

		@Override
		protected void onPostExecute(String result) {
			 // Runs on the UI thread once every queued path has been attempted.
			 mProgressDialog.dismiss();
		}
	}
	
	
	/**
	 * Index constants must follow the PROJECTION2 order; for example, PICTURE = 2 reads the
	 * picture column. Reordering the array means updating them.
	 */
	interface PostsOverlaysQuery {
		String[] PROJECTION2 = {
				"tblPosts.id_post",
				"type",
				"picture",
				"picture2",
				"picture3",
			}; 
		int ID_POST = 0;
		int TYPE = 1;
		int PICTURE = 2;
		int PICTURE2 = 3;
		int PICTURE3 = 4;
		// Token for Handler
		int _TOKEN = 0x30;
	}
	/*-- Tour Overlays --*/
	interface TourOverlaysQuery {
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
			"itinerary",
		}; 
		
		/**
		 * The constants are not declared in array order; DURATION = 9 and PRICE = 3 still point at
		 * duration and price, so each must be checked against PROJECTION whenever it changes.
		 */
		int ID = 0;
		int TITLE = 1;
		int DETAIL = 2;
		int DURATION = 9;
		int PICTURE = 4;
		int PICTURE2 = 5;
		int PICTURE3 = 6;
		int CATEGORY = 7;
		int COMPANY_ID = 8;
		int PRICE = 3;
		int ITINERARY = 10;
		
		// Token for Handler
		int _TOKEN = 0x10;
	}
	interface TourCompanyOverlaysQuery {
		String[] PROJECTION = {
				"id",
				"name",
				"description",
				"logo",
				"address",
				"website",
				"telephone",
				"email",
			}; 
		int ID = 0;
		int TITLE = 1;
		int DETAIL = 2;
		/**
		 * PICTURE = 3 reads the logo column, which AddMissingImage treats as the company image.
		 */
		int PICTURE = 3;
		int ADDRESS = 4;
		int WEBSITE = 5;
		int TELEPHONE = 6;
		int EMAIL = 7;
		
		// Token for Handler
		int _TOKEN = 0x10;
	}
}
