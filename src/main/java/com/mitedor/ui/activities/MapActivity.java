/*
 * Hosts the main map screen, and onCreate picks one of three layouts: a no-connection screen when
 * the EULA is unaccepted and there is no network, a Play Services update screen when the services
 * check fails, or the map layout. The map layout has map and favorites tabs, a sliding drawer of
 * place-type checkboxes and three image buttons. Coordinates from the launching intent or from
 * onNewIntent land in initLocation and isCenterOnMyLocation; the next onResume consumes them to
 * center the map, and onPause clears them. Checkbox states are mirrored into the static
 * Const.mSelection, and closing the drawer turns the checked boxes into a comma-separated list of
 * place-type codes for MapFragment.
 */
package com.mitedor.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.crittercism.app.Crittercism;
import com.mitedor.Const;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.ui.fragments.FavoritesFragment;
import com.mitedor.ui.fragments.MapFragment;
import com.mitedor.utils.ActivityHelper;
import com.mitedor.utils.ConnectionHelper;
import com.mitedor.utils.EulaHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Registers itself as the listener for its own tabs, the drawer and MapFragment's callbacks, so
 * those views and the fragment call back into the methods below.
 */
public class MapActivity extends LocationFragmentActivity implements
        ActionBar.TabListener, MapFragment.OnMyLocationChangedListener, SlidingDrawer.OnDrawerScrollListener,
        SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {

    protected static final String TAG = "MapActivity";

    /**
     * Set each time onCreate reaches the map layout, with the views of this instance.
     */
    public CheckBox[] cbSelection;
    
    /**
     * Place-type codes for each checkbox, using the same index as cbSelection; setPlaceType joins
     * the rows of the checked boxes.
     */
    int[][] sSelection;

    MapFragment mMapFragment;
    FavoritesFragment mFavoritesFragment;
    SlidingDrawer mDrawer;

    /**
     * Asks the next onResume to center the map even without intent coordinates. The constructor
     * starts it true, onPause clears it, and so does every branch of onCreate that sets a layout
     * other than the map.
     */
    private boolean isCenterOnMyLocation;

    /**
     * Position taken from the geo_lat/geo_lng extras; it stays non-null until the next onPause.
     */
    private Location initLocation;

    private boolean hasLoadedData;

    /**
     * True when onCreate found Play Services unusable; onResume then checks again and restarts the
     * activity once they are usable.
     */
    private boolean isPlayservicesOutdated;

    TravelApp travelApp;

    ActivityHelper activityHelper;

    public MapActivity() {
        isCenterOnMyLocation = true;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activityHelper = ActivityHelper.createInstance(this);
        // If Debug mode is not enabled then initialize crittercism
        if (!Const.IS_DEBUG) {
            Crittercism.init(getApplicationContext(), "__CRITTERCISM_APP_ID__");
        }
        // Must come before any setContentView call in the branches below, because window features
        // can only be requested before content is added.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // Set locale for this ui
        travelApp = (TravelApp) getApplicationContext();
        travelApp.updateUiLanguage();

        // show EULA if it has not been accepted yet
        if (!EulaHelper.hasAcceptedEula(this)) {
            // check for connection
            if (!ConnectionHelper.hasConnection(this)) {
                setContentView(R.layout.activity_no_connection);
                setSupportProgressBarIndeterminateVisibility(false);
                // Keeps onResume from centring a map that this layout does not have.
                isCenterOnMyLocation = false;
                return;
            } else {
                // The answer arrives in onActivityResult under REQUEST_EULA, where a refusal
                // finishes the activity; creation meanwhile continues past this point.
                EulaHelper.showEula(false, this);
            }
        }

        // check for Google Play Services
        isPlayservicesOutdated = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS;
        if (!isPlayservicesOutdated) {
            setContentView(R.layout.activity_map);
            setSupportProgressBarIndeterminateVisibility(false);

            FragmentManager fm = getSupportFragmentManager();
            // Both fragments are looked up before the tabs are added, because adding the first tab
            // selects it and calls onTabSelected, which already uses mFavoritesFragment.
            mMapFragment = (MapFragment) fm
                    .findFragmentByTag("tag_fragment_map");
            mFavoritesFragment = (FavoritesFragment) fm
                    .findFragmentByTag("tag_fragment_favorites");

                ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

                ab.setDisplayUseLogoEnabled(true);
                // set tabs
                ab.addTab(ab
                        .newTab()
                        .setText(R.string.tab_map)
                        .setTabListener(this)
                        .setTag("tabs_tag_map"));
                ab.addTab(ab
                        .newTab()
                        .setText(R.string.tab_favorites)
                        .setTabListener(this)
                        .setTag("tabs_tag_favorites"));

            // get location intent extra
            initLocation = null;
            // Double.MIN_VALUE marks a missing extra here, while onNewIntent uses NaN for the same
            // purpose.
            double latitude = getIntent().getDoubleExtra("geo_lat",
                    Double.MIN_VALUE);
            double longitude = getIntent().getDoubleExtra("geo_lng",
                    Double.MIN_VALUE);

            // Double.compare returns 0 only for the exact marker, so a missing value on either
            // axis falls back to the flag. For example, geo_lat 10.5 with no geo_lng still sets
            // isCenterOnMyLocation and leaves initLocation null.
            if (Double.compare(latitude, Double.MIN_VALUE) == 0
                    || Double.compare(longitude, Double.MIN_VALUE) == 0) {
                isCenterOnMyLocation = true;
            } else {
                initLocation = new Location("IntentLocationProvider");
                initLocation.setLatitude(latitude);
                initLocation.setLongitude(longitude);
                isCenterOnMyLocation = false;
            }

            
            //Init checkbox & respected place type
            sSelection = new int[9][];
            // Nine checkboxes paired by index with nine code rows in sSelection; setPlaceType
            // relies on the two arrays staying aligned.
            cbSelection = new CheckBox[9];
            cbSelection[0] = (CheckBox)findViewById(R.id.cbRestaurant);
            sSelection[0] = new int[] { 101, 102, 103, 104 };
            cbSelection[1] = (CheckBox)findViewById(R.id.cbHotel);
            sSelection[1] = (new int[] { 0 });
            cbSelection[2] = (CheckBox)findViewById(R.id.cbNightLife);
            sSelection[2] = (new int[] { 20, 21, 22, 23 });
            cbSelection[3] = (CheckBox)findViewById(R.id.cbEmbrassies);
            sSelection[3] = (new int[] { 91 });
            cbSelection[4] = (CheckBox)findViewById(R.id.cbShopping);
            sSelection[4] = (new int[] { 60, 61, 62 });
            cbSelection[5] = (CheckBox)findViewById(R.id.cbAttaction); 
            sSelection[5] = (new int[] { 701, 702, 704, 705, 707, 708, 709 });
            cbSelection[6] = (CheckBox)findViewById(R.id.cbBank);
            sSelection[6] = (new int[] { 30001, 30002, 30003, 30004 });
            cbSelection[7] = (CheckBox)findViewById(R.id.cbPolice);
            sSelection[7] = (new int[] { 90 });
            cbSelection[8] = (CheckBox)findViewById(R.id.cbHospital);
            sSelection[8] = (new int[] { 50 });
            
            for (int i = 0; i < cbSelection.length; i++) {
            	
            	final int k = i;
                // Writes into the static Const.mSelection, so the choices outlive this activity
                // instance and are restored by the loop below on the next creation.
                cbSelection[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Const.mSelection[k] = cbSelection[k].isChecked();
                    }
                });
            }
            
            // setChecked fires the listeners attached above, which write the same value back. The
            // loop is bounded by Const.mSelection's length, so that array must not be longer than
            // nine.
            for (int i = 0; i < Const.mSelection.length; i++) {
            	cbSelection[i].setChecked(Const.mSelection[i]);
            }
            
        
            // These two labels are assigned only on this map branch; the click handlers,
            // onDrawerOpened and swapLoc all write to them.
            tvCurLocation = (TextView) findViewById(R.id.tvCurrenLocation);
            tvDesLocation = (TextView) findViewById(R.id.tvDesLocation);
            final TextView tvChangeView = (TextView) findViewById(R.id.tvChangeView);
            
            final ImageView imgCurLoc = (ImageView) findViewById(R.id.imageViewCurLoc);
            final ImageView imgDesLoc = (ImageView) findViewById(R.id.imageViewDesLoc);
            final ImageView imgChangeMap = (ImageView) findViewById(R.id.imageViewChangeView);
            imgCurLoc.setClickable(true);
            imgDesLoc.setClickable(true);
            imgChangeMap.setClickable(true);
            
            
            //Set Listener for 3 button
            imgCurLoc.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View buttonView){
                	CurrentLocation(buttonView);
                	tvCurLocation.setText(mMapFragment.getCurLocAddress());
                	
                }
            });
            // Returning false lets the event continue to the click listener. The pressed image is
            // shown on DOWN and the normal one is restored on UP or CANCEL, so an aborted press
            // does not leave it highlighted.
            imgCurLoc.setOnTouchListener(new View.OnTouchListener() {
                @Override
				public boolean onTouch(View v, MotionEvent event ) {
                    switch ( event.getAction() ) {
                      case MotionEvent.ACTION_DOWN:  
                      	imgCurLoc.setImageResource(R.drawable.currentlocation_clicked);
                      	break;
                      	
                      case MotionEvent.ACTION_CANCEL:
                      case MotionEvent.ACTION_UP: 
                      	imgCurLoc.setImageResource(R.drawable.currentlocation);
                      	break;
                    } 

                    return false;
                  }
            });
            
            imgDesLoc.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View buttonView){
                	swapLoc(buttonView);
                }
            });
            imgDesLoc.setOnTouchListener(new View.OnTouchListener() {
                @Override
				public boolean onTouch(View v, MotionEvent event ) {
                   switch ( event.getAction() ) {
                     case MotionEvent.ACTION_DOWN:  
                    	 imgDesLoc.setImageResource(R.drawable.destination_clicked);
                      	break;
                      	
                     case MotionEvent.ACTION_CANCEL:
                     case MotionEvent.ACTION_UP: 
                     	 imgDesLoc.setImageResource(R.drawable.destination);
                      	break;
                   } 
                   return false;
                 }
            });
            
            imgChangeMap.setOnClickListener(new View.OnClickListener()  {
                @Override
				public void onClick(View buttonView){
                	// The label is only changed when the fragment reports it is ready; otherwise
                	// the tap does nothing.
                	if (mMapFragment.checkReady())
                		
                		tvChangeView.setText(mMapFragment.FChangeView());

                }
            });
            imgChangeMap.setOnTouchListener(new View.OnTouchListener() {
                @Override
				public boolean onTouch(View v, MotionEvent event ) {
                    switch ( event.getAction() ) {
                      case MotionEvent.ACTION_DOWN:  
                    	  imgChangeMap.setImageResource(R.drawable.changeview_clicked);
                      	break;
                      	
                      case MotionEvent.ACTION_CANCEL:
                      case MotionEvent.ACTION_UP: 
                      	 imgChangeMap.setImageResource(R.drawable.changeview);
                      	break;
                    } 
                    return false;
                  }
            });
            
            mFavoritesFragment.refreshList();

            mDrawer = (SlidingDrawer)findViewById(R.id.drawer_time);
            mDrawer.setOnDrawerScrollListener(this);
            mDrawer.setOnDrawerCloseListener(this);
            mDrawer.setOnDrawerOpenListener(this);
            // Opening the drawer on start makes onDrawerOpened fill both address labels once the
            // animation ends.
            mDrawer.animateOpen();
            
        } else {
            // if PlayServices are outdated then disable updates and show
            // the update screen
            disableLocationUpdates();
            isCenterOnMyLocation = false;

            // The update screen replaces the map layout entirely, so mMapFragment, mDrawer and the
            // labels stay null for this instance.
            setContentView(R.layout.activity_playservices_update);
            setSupportProgressBarIndeterminateVisibility(false);
        }
    }
    
    
    /**
     * Appends every code of each checked box, each followed by a comma, in checkbox order. For
     * example, with only the first and eighth boxes checked the result is "101,102,103,104,90,",
     * trailing comma included.
     */
    public void setPlaceType(){
    	String param = "";
        for (int i = 0; i < cbSelection.length; i++) {
        	if (cbSelection[i].isChecked()==true)
        	{
        		for (int j = 0; j < sSelection[i].length; j++)
                	param += sSelection[i][j] + ",";
        	}
        }
    	
        mMapFragment.setPlaceType(param);
    	
    }

    /**
     * Parses the extras the same way as onCreate, but with NaN as the missing marker.
     * Double.equals compares bit patterns, so NaN.equals(NaN) is true where == would be false. The
     * onResume that follows consumes the result.
     */
    @Override
    public void onNewIntent(Intent intent) {
        initLocation = null;
        Double latitude = intent.getDoubleExtra("geo_lat", Double.NaN);
        Double longitude = intent.getDoubleExtra("geo_lng", Double.NaN);

        if (latitude.equals(Double.NaN) || longitude.equals(Double.NaN)) {
            isCenterOnMyLocation = true;
        } else {
            initLocation = new Location("IntentLocationProvider");
            initLocation.setLatitude(latitude);
            initLocation.setLongitude(longitude);
            isCenterOnMyLocation = false;
        }
    }

    /**
     * Saves the selected tab's tag so onRestoreInstanceState can reopen favorites. If there is no
     * action bar, tab or tag, the catch is reached and nothing is stored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        try {
            outState.putString("bundle_selected_tab", getSupportActionBar()
                    .getSelectedTab().getTag().toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and before onResume on recreation. Clearing the flag keeps that onResume
     * from recentering on the flag alone, although a leftover initLocation still recenters.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        isCenterOnMyLocation = false;
        // A post_id extra forces the map tab at position 0, taking priority over the saved tab.
        if (getIntent().hasExtra("post_id")) {
            // restore map tab if a post has changed
            try {
                ActionBar ab = getSupportActionBar();
                if (ab.getSelectedTab().getPosition() != 0) {
                    ab.setSelectedNavigationItem(0);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (savedInstanceState != null
                && savedInstanceState.containsKey("bundle_selected_tab")
                && savedInstanceState.getString("bundle_selected_tab")
                        .equals("tabs_tag_favorites")) {
            // restore favorites tab if this was last opened tab
            try {
                ActionBar ab = getSupportActionBar();
                if (ab.getSelectedTab().getPosition() != 1) {
                    ab.setSelectedNavigationItem(1);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // EULA request
        if (requestCode == EulaHelper.REQUEST_EULA) {
            // Declining the EULA closes the screen; accepting it leaves the map as created.
            boolean hasAcceptedEula = EulaHelper.acceptEula(resultCode, this);
            if (!hasAcceptedEula) {
                finish();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (isPlayservicesOutdated) {
            // check if Google Play Services is available and react upon
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS) {
                // disable location updates and set flag for this instance
                disableLocationUpdates();
            } else {
                // show restart toast
                travelApp
                        .showToastText(R.string.toast_playservices_restart, Toast.LENGTH_LONG);
                // The activity is relaunched with its own intent, so the geo extras survive the
                // restart.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        } else {
            // The static flag is set elsewhere and cleared here, so favorites and markers reload
            // once per change.
            if (Const.IS_UPDATE_FAVORITES) {
                // reload UI
                mFavoritesFragment.refreshList();
                mMapFragment.updateMarker();
                Const.IS_UPDATE_FAVORITES = false;
            }

            // check for new intent
            if (initLocation != null || isCenterOnMyLocation) {
                // center map on intent location
                mMapFragment.setMapCenter(initLocation);
                // reset flag
                isCenterOnMyLocation = false;
                try {
                    ActionBar ab = getSupportActionBar();
                    if (ab.getSelectedTab().getPosition() != 0) {
                        ab.setSelectedNavigationItem(0);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }

    }
    
    /**
     * Clearing both here means that returning to the activity without a new intent keeps the
     * current map position.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	// reset location from intent
        initLocation = null;
        isCenterOnMyLocation = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes the activity. Any other item goes to ActivityHelper first and then to the
     * superclass, and the return value reports whether either one handled it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ActivityHelper activityHelper = ActivityHelper
                .createInstance(this);
        boolean isOptionItemSelected = true;
        switch (item.getItemId()) {
            case android.R.id.home:
            	finish();
            	break;
            default:
                isOptionItemSelected = activityHelper.onOptionsItemSelected(item);
                if (!isOptionItemSelected) {
                	isOptionItemSelected = super.onOptionsItemSelected(item);
                }
                break;
        }
        
        return isOptionItemSelected;
    }
    
    /**
     * The menu key closes search and the search key opens it. mMapFragment is null on the
     * no-connection and update layouts, so those keys pass straight to the superclass there.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (mMapFragment != null) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                mMapFragment.searchToggle(false);
            }else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                mMapFragment.searchToggle(true);
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Uses its own transaction rather than the one passed in. The map fragment is never hidden;
     * only the favorites fragment is hidden or shown above it. mDrawer is still null when addTab
     * triggers this during onCreate, hence the checks, and any selection closes an open drawer.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        if (tab.getTag().equals("tabs_tag_map")) {
            if(mDrawer!=null) mDrawer.setVisibility(View.VISIBLE);

            ft.hide(mFavoritesFragment);
            ft.commit();

        } else if (tab.getTag().equals("tabs_tag_favorites")) {
            if(mDrawer!=null) mDrawer.setVisibility(View.GONE);
            ft.show(mFavoritesFragment);
            ft.commit();

        }     
        if(mDrawer!=null && mDrawer.isOpened()) mDrawer.animateClose();

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Reselecting the map tab recenters, reloads favorites and forces an overlay redraw at once.
     * The flag set here is cleared by the next onPause if no onResume consumes it first.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        if (tab.getTag().equals("tabs_tag_map")) {
            isCenterOnMyLocation = true;
            mMapFragment.resetMapCenter();
            mFavoritesFragment.refreshList();
            mMapFragment.updateOverlaysForced();
        } else if (tab.getTag().equals("tabs_tag_favorites")) {
            Log.v(TAG, "TODO: scroll favorites to top and refresh?");
        }
    }

    /**
     * The fragment update runs on whichever thread delivers the callback, while storing the
     * location in TravelApp is posted to the UI thread.
     */
    @Override
    public void OnMyLocationChanged(final Location location) {
    	
        mMapFragment.FChangeLocation(location);
    	
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // store new location in TravelApp
                ((TravelApp) getApplicationContext()).setLocation(location);

                Log.v(TAG, "TODO: OnMyLocationChanged on UI");
            }
        });
    }
    
    /**
     * Closing the drawer this way also triggers onDrawerClosed, which applies the current checkbox
     * selection to the map.
     */
    @Override
    public void OnMyMapClickListener() {
        if (mDrawer.isOpened()) {
        	mDrawer.animateClose();
        }
    }
    
    @Override
    public void OnSearchClickListener() {
        OnMyMapClickListener();
    }

    /**
     * With a network, the activity restarts with its own intent and reruns the EULA check in
     * onCreate; otherwise a no-connection dialog is shown and the screen stays as it is.
     */
    public void retryConnection(View v) {
        if (ConnectionHelper.hasConnection(this)) {
            travelApp.showToastText(R.string.map_no_connection_restart, Toast.LENGTH_LONG);
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else {
            ConnectionHelper.showDialogNoConnection(this);
        }

    }
    
    /**
     * Start and destination address labels; they are null unless onCreate reached the map layout.
     */
    TextView tvCurLocation;
    TextView tvDesLocation;
    
    public void swapLoc(View v)
    {
    	// These are the same views as tvCurLocation and tvDesLocation; swapping their text keeps
    	// the labels in step with FSwap below.
    	TextView txtFrom = (TextView) findViewById(R.id.tvCurrenLocation);
    	TextView txtTo = (TextView) findViewById(R.id.tvDesLocation);
    	String tg = txtFrom.getText().toString();
    	txtFrom.setText(txtTo.getText().toString());
    	txtTo.setText(tg);

    	mMapFragment.FSwap();
    	    	
    }
    
    /**
     * Closing the drawer first reapplies the place types through onDrawerClosed; the direction
     * request is not guarded by checkReady, unlike NearMe.
     */
    public void Direction(View v) {
    	mDrawer.animateClose();
    	mMapFragment.FDirection();
    }
    
    /**
     * The drawer closes even when the fragment is not ready, but the nearby search then does
     * nothing.
     */
    public void NearMe(View v) {
    	mDrawer.animateClose();
    	if (mMapFragment.checkReady())
    		mMapFragment.FNearMe();
    }
    
    public void CurrentLocation(View v) {
    	if (mMapFragment.checkReady())
    		mMapFragment.FCurrentLocation();
    	
    }
    

	@Override
	public void onScrollEnded() {
		
	}

	@Override
	public void onScrollStarted() {
		
	}

	/**
	 * Place types are pushed before the invalidate and overlay update, so the redraw already uses
	 * the new selection. Nothing happens while the fragment is not ready.
	 */
	@Override
	public void onDrawerClosed() {
      
      if (mMapFragment.checkReady()){
    	  setPlaceType();
    	  mMapFragment.MapInvalidate();
       	  mMapFragment.updateOverlays();
      }
	}

	/**
	 * The labels are refreshed from the fragment on every opening, so the addresses shown match
	 * its current start and destination.
	 */
	@Override
	public void onDrawerOpened() {
		tvCurLocation.setText(mMapFragment.getCurLocAddress());
    	tvDesLocation.setText(mMapFragment.getDesLocAddress());
	}
}
