/*
 * Shows the details of one item in a fragment, reading the item id and its source kind ("tour",
 * "placeDB" or "placeGoogle") from the hosting activity's intent. For tours and stored posts, a
 * CursorLoader queries the content provider, and initDetails fills text views from the first row,
 * making a section's wrapper visible only when its field has text. For Google places, no cursor
 * loader is built. Instead an AsyncTask fetches details by reference off the UI thread, and its
 * onPostExecute fills the title and address and publishes the website and phone through static
 * fields of PlaceDetailsActivity. Both paths find their views through mView, so they depend on
 * onCreateView having run.
 */
package com.mitedor.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.json.google.GooglePlaces2;
import com.mitedor.json.google.PlaceDetailList;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.activities.PlaceDetailsActivity;

public class PlaceDetailsContentFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	protected static final String TAG = "PlaceContentFragment";
	//Id of the item (post, tour or Google place reference)
	private String mIdPost = "";
	//Source of the item: "tour", "placeDB" or "placeGoogle"
	private String placeType;
	TravelApp travelApp;
	/**
	 * Created and started only when placeType is "placeGoogle".
	 */
	LocInfoIdExecuteTask liGoogleInfo;
	GooglePlaces2 googlePlaces;
	/**
	 * Written by the task's background thread and read in onPostExecute; it stays null until a
	 * fetch returns a list.
	 */
	PlaceDetailList myLst=null;
	/**
	 * Root view kept from onCreateView; every later findViewById call goes through it.
	 */
	private View mView;
	
	private interface PostDetailsQuery {
        /**
         * The id column is qualified with tblPosts, matching the selection string used in
         * onCreateLoader.
         */
        String[] PROJECTION = {
		    "tblPosts.id_post",
            "lat",
            "lng",
            "type",
            "vote",
            "title",
            "detail",
            "moredetail",
            "address",
            "price",
            "phone",
            "opentime",
            "website"
        };
        		
        /**
         * Each index is the position of its column in PROJECTION, so reordering or inserting
         * columns means renumbering these constants.
         */
        int ID_POST = 0;
      
        int LAT = 1;
      
        int LNG = 2;
        
        int TYPE = 3;
        
        int VOTE = 4;
        
        int TITLE = 5;
      
        int DETAIL = 6;
        
        int MOREDETAIL = 7;
        
        int ADDRESS= 8;
       
        int PRICE= 9;
        
        int PHONE= 10;
        
       int OPENTIME= 11;
       
       int WEBSITE=12;
       
       /**
        * Loader id passed to initLoader in onCreate; onCreateLoader ignores the id and picks a
        * query from placeType.
        */
       int _TOKEN =48;
    }

	private interface TourOverlaysQuery {
	    /**
	     * Not passed to any loader here; tours are loaded under PostDetailsQuery._TOKEN.
	     */
	    int _TOKEN = 16;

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
	     * TITLE reads "name" and DETAIL reads "description". The image columns at 4 to 6 are
	     * fetched but have no index.
	     */
	    int ID = 0;
	    int TITLE = 1;
	    int DETAIL = 2;
	    int PRICE = 3;
	    int COMPANY_ID = 8;
	    int CATEGORY = 7;
	    int DURATION = 9;
	    int ITINERARY = 10;

	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application object to be a TravelApp.
		travelApp=(TravelApp)getActivity().getApplicationContext();
		final Intent intent = getSherlockActivity().getIntent();
		mIdPost = intent.getStringExtra("post_id");
		placeType=intent.getStringExtra("placetype");
		/*Load content*/
		getLoaderManager().initLoader(PostDetailsQuery._TOKEN, null, this);
		// compareTo(...)==0 is used as string equality; a null placeType skips the Google fetch.
		if(placeType!=null){
			if(placeType.compareTo("placeGoogle")==0){
				googlePlaces= new GooglePlaces2();
				// The post id doubles as the Google place reference handed to doInBackground as
				// params[0].
				liGoogleInfo=new LocInfoIdExecuteTask();
				liGoogleInfo.execute(mIdPost);
			}
		}

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		// Inflated with a null parent, so the layout params of the XML root are not applied.
		View view = inflater.inflate(R.layout.fragment_place_details_content, null);
		mView=view;
		
		return view;

	}
		
	
  	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null when placeType is null or is neither "tour" nor "placeDB".
		CursorLoader loader=null;
		if(placeType!=null){
			if(placeType.compareTo("tour")==0){
				
				// Built with the application context rather than the activity.
				loader=new CursorLoader(getSherlockActivity().getApplicationContext(),
						TravelContract.Tours.CONTENT_TOUR,
						TourOverlaysQuery.PROJECTION,
						"id = ?",
						new String[]{ String.valueOf(mIdPost)},
						null);
				
			}else{
				if(placeType.compareTo("placeDB")==0){
					//Load post content
					
					loader=new CursorLoader(getSherlockActivity().getApplicationContext(), TravelContract.Posts.CONTENT_POST,
							PostDetailsQuery.PROJECTION, "tblPosts.id_post = ?",
							new String[]{ String.valueOf(mIdPost)}, null);
				}
			}
		}
		
		return loader;
	}



	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
	// Only the first row is used; an empty cursor leaves every section unchanged.
	if(data.moveToFirst()){
		initDetails(data);
	 }
   }

  
  /*
   * Init tab details place
   */
  private void initDetails(Cursor data){  
	  // Sections are only ever made visible here, never hidden again, so a later load can add
	  // sections but not remove them.
	  TextView txtTitle=(TextView)mView.findViewById(R.id.details_title);
	  TextView txtDetail=(TextView)mView.findViewById(R.id.details_content);
	  TextView txtMoreDetail=(TextView)mView.findViewById(R.id.details_content_more);
	  TextView txtPrice=(TextView)mView.findViewById(R.id.details_content_price);
	  TextView txtOpenTime=(TextView)mView.findViewById(R.id.details_content_time);
	  TextView txtAddress=(TextView)mView.findViewById(R.id.details_address);
		
	  	
	  if(placeType!=null){
		  if(placeType.compareTo("tour")==0){
			  String mPrice=data.getString(TourOverlaysQuery.PRICE);
			  String mTitle = data.getString(TourOverlaysQuery.TITLE);
			  String mDetail = data.getString(TourOverlaysQuery.DETAIL);
			  // For tours, the itinerary fills the "more" slot and the duration fills the
			  // open-time slot.
			  String mMoreDetail=data.getString(TourOverlaysQuery.ITINERARY);
			  String mOpenTime=data.getString(TourOverlaysQuery.DURATION);
			  // A non-null but empty title still shows the title and also reveals the content
			  // wrapper.
			  if(mTitle!=null){
				  LinearLayout wContent=(LinearLayout)mView.findViewById(R.id.details_content_wraper);
				  wContent.setVisibility(View.VISIBLE);
				  txtTitle.setVisibility(View.VISIBLE);
				  txtTitle.setText(mTitle);
			  }
			  if(mDetail!=null&&mDetail.length()>0){
			    LinearLayout wContent=(LinearLayout)mView.findViewById(R.id.details_content_wraper);
				wContent.setVisibility(View.VISIBLE);
				txtDetail.setText(mDetail);
			  }
			  if(mMoreDetail!=null&&mMoreDetail.length()>0){
				    LinearLayout wContentM=(LinearLayout)mView.findViewById(R.id.details_content_more_wraper);
					wContentM.setVisibility(View.VISIBLE);			
					txtMoreDetail.setText(mMoreDetail);
			  }
			  if(mPrice!=null&&mPrice.length()>0){
					 LinearLayout wPrice=(LinearLayout)mView.findViewById(R.id.details_price_wraper);
					 wPrice.setVisibility(View.VISIBLE);			
					
					 txtPrice.setText(mPrice);
					 
			  }
			  if(mOpenTime!=null&&mOpenTime.length()>0){
				  LinearLayout wOpenTime=(LinearLayout)mView.findViewById(R.id.details_time_wraper);
				  wOpenTime.setVisibility(View.VISIBLE);			
				
				txtOpenTime.setText(mOpenTime);
			  } 
			  
		  } else{
			 if(placeType.compareTo("placeDB")==0){
				
				String mPrice=data.getString(PostDetailsQuery.PRICE);
			    String mTitle = data.getString(PostDetailsQuery.TITLE);
			    String mDetail = data.getString(PostDetailsQuery.DETAIL);
			    String mMoreDetail=data.getString(PostDetailsQuery.MOREDETAIL);
			    String mOpenTime=data.getString(PostDetailsQuery.OPENTIME);
				// Phone, website and address are joined with newlines into one block. With no
				// phone, website "w" and address "a", the result is "\nw\na", with a leading
				// newline.
				String mAddress = "";
									
				if(data.getString(PostDetailsQuery.PHONE)!=null){
					mAddress	+=data.getString(PostDetailsQuery.PHONE);
				}

				if(data.getString(PostDetailsQuery.WEBSITE)!=null){
					mAddress	+="\n"+data.getString(PostDetailsQuery.WEBSITE);
				}
				if(data.getString(PostDetailsQuery.ADDRESS)!=null){
						mAddress	+="\n"+data.getString(PostDetailsQuery.ADDRESS);
				  }
						
					
				 // Unlike the tour branch, the title here does not reveal the content wrapper.
				 if(mTitle!=null){
				     txtTitle.setVisibility(View.VISIBLE);
					 txtTitle.setText(mTitle);
				 }
				 if(mDetail!=null&&mDetail.length()>0){
					 LinearLayout wContent=(LinearLayout)mView.findViewById(R.id.details_content_wraper);
					 wContent.setVisibility(View.VISIBLE);			
					 txtDetail.setText(mDetail);
				 }
				if(mMoreDetail!=null&&mMoreDetail.length()>0){
					 LinearLayout wContent=(LinearLayout)mView.findViewById(R.id.details_content_more_wraper);
					 wContent.setVisibility(View.VISIBLE);			
					 txtMoreDetail.setText(mMoreDetail);
				 }
				  if(mPrice!=null&&mPrice.length()>0){
					 LinearLayout wPrice=(LinearLayout)mView.findViewById(R.id.details_price_wraper);
					 wPrice.setVisibility(View.VISIBLE);			
					
					 txtPrice.setText(mPrice);
						 
				 }
				  if(mOpenTime!=null&&mOpenTime.length()>0){
					  LinearLayout wOpenTime=(LinearLayout)mView.findViewById(R.id.details_time_wraper);
					  wOpenTime.setVisibility(View.VISIBLE);			
					
					txtOpenTime.setText(mOpenTime);
				  } 
				  // mAddress starts as "" and is never null, so the length test alone hides the
				  // section when phone, website and address are all null.
				  if(mAddress!=null&&mAddress.length()>0){
						 LinearLayout wAddress=(LinearLayout)mView.findViewById(R.id.details_address_wraper);
						 wAddress.setVisibility(View.VISIBLE);			
						 txtAddress.setText(mAddress);
				  } 
				  
			}
			
		  }
		  
	  }
		
	  	
  }
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
		
	}

	 /**
	  * Shares myLst, googlePlaces and mView with the enclosing fragment rather than passing data
	  * through its result type.
	  */
	 class LocInfoIdExecuteTask extends AsyncTask<Object, Void, String> {
			String command;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}
			/**
			 * Runs off the UI thread and returns null; the fetched list travels through the myLst
			 * field instead.
			 */
			@Override
			protected String doInBackground(Object... params) {
	
								// get places
					myLst = googlePlaces.getInfoFromRef((String)params[0]);
				  return null;
			}
			@Override
			protected void onPostExecute(String result) {
				// When no list was returned, nothing on screen changes.
				if(myLst!=null){
					// Only "ZERO_RESULTS" is filtered out; any other status goes on to read result
					// fields.
					if(myLst.status.compareTo("ZERO_RESULTS")!=0)
					{
							TextView txtTitle=(TextView)mView.findViewById(R.id.details_title);
							  TextView txtDetail=(TextView)mView.findViewById(R.id.details_content);
							  TextView txtMoreDetail=(TextView)mView.findViewById(R.id.details_content_more);
							  TextView txtPrice=(TextView)mView.findViewById(R.id.details_content_price);
							  TextView txtOpenTime=(TextView)mView.findViewById(R.id.details_content_time);
							  TextView txtAddress=(TextView)mView.findViewById(R.id.details_address);							
								
							  String mTitle = myLst.result.name;
							  String mAddress =myLst.result.formatted_address;
							  // Static fields let PlaceDetailsActivity read the website and phone;
							  // they are set on the UI thread in onPostExecute.
							  PlaceDetailsActivity.websiteUrl=myLst.result.website;
							  String mPhone;
							  if(myLst.result.formatted_phone_number!=null){
								  // Strips spaces, parentheses and hyphens, so "(555) 123-4567"
								  // becomes "5551234567".
								  mPhone =myLst.result.formatted_phone_number.replace(" ", "").
										 replace("(", "").replace(")", "").replace("-", "");
							  }else{
								  mPhone=null;
							  }
							  // Set to null when the place has no phone number, replacing any
							  // value left from earlier.
							  PlaceDetailsActivity.telephoneNumber=mPhone;
							  
							 if(mTitle!=null){
								     txtTitle.setVisibility(View.VISIBLE);
									 txtTitle.setText(mTitle);
							  }
							 // The Google path fills only the title and address; detail, price and
							 // time sections stay as they were.
							 if(mAddress!=null&&mAddress.length()>0){
									 LinearLayout wAddress=(LinearLayout)mView.findViewById(R.id.details_address_wraper);
									 wAddress.setVisibility(View.VISIBLE);			
									 txtAddress.setText(mAddress);
							  } 
								 
						
					}		
					
					
				}		
		
			}
	 }
	
}
