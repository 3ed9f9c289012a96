/*
 * Lists favorite posts through a cursor loader. onCreate attaches a cursor adapter with no cursor
 * and starts the loader. Each finished load swaps the new cursor in and switches which of two
 * views is shown for an empty result. Tapping a row opens the place details screen with the post
 * id and a place type chosen from the id's length, and refreshList reruns the query.
 */
package com.mitedor.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.activities.PlaceDetailsActivity;
import com.mitedor.ui.widgets.PostsCursorAdapter;

/*
 * Fragment to display list of Favorites.
 */
public class FavoritesFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	protected static final String TAG = "FavoritesFragment";

	TravelApp travelApp;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		setUserVisibleHint(true);
	}

	protected Cursor cursor = null;
	protected PostsCursorAdapter mAdapter;
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setListAdapter(null);
		travelApp  = (TravelApp)getActivity().getApplicationContext(); 
		
		mAdapter = new PostsCursorAdapter(	getSherlockActivity(),
				R.layout.fragment_list_item_favorites, cursor,
				new String[] { "title", "detail"},
				new int[] { R.id.favorite_name,R.id.favorite_detail },
				0);
		this.setListAdapter(mAdapter);

		// initLoader reuses an existing loader with this id, so a recreated fragment gets the last
		// result instead of starting a new query.
		getLoaderManager().initLoader(FavoritesQuery._TOKEN, null, FavoritesFragment.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_list_favorites, null);
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(getSherlockActivity(), PlaceDetailsActivity.class);

    	Cursor c = mAdapter.getCursor();

        // Rejects a negative position and one equal to the row count before moving the cursor.
        if (position >= 0 && position != c.getCount()) {
            c.moveToPosition(position);

            String placeId = c.getString(FavoritesQuery.ID_POST);
            
    		if(placeId!=null){
    			
    			// Ids shorter than 10 characters get placetype placeDB and longer ones get
    			// placeGoogle, e.g. "123" gives placeDB and a 27-character id gives placeGoogle. A
    			// null id adds no placetype at all.
    			if(placeId.length()<10)
    			{
    				intent.putExtra("placetype", "placeDB");
    			}
    			else
    			{
    				intent.putExtra("placetype", "placeGoogle");
    			}
    		}
    		
            intent.putExtra("post_id", placeId );
            getSherlockActivity().startActivity(intent);
        }
    }
	
	public interface FavoritesQuery {
		int _TOKEN = 0x20;

		String[] FAVORITES_SUMMARY_PROJECTION = {
				"favorites._id",
				"tblPosts.id_post",
				"title",
				"detail",
				"post_geo_distance"
		};

		/**
		 * Indexes follow FAVORITES_SUMMARY_PROJECTION order, e.g. ID_POST = 1 reads
		 * tblPosts.id_post.
		 */
		int _ID = 0;
		int ID_POST = 1;
		int TITLE = 2;
		int DETAIL = 3;
		int GEO_DISTANCE = 4;
		int IS_FORBIDDEN = 5;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		// Rows whose tblPosts.id_post is null are left out of the list.
		String selection = "tblPosts.id_post not null";
		
		return new CursorLoader(getSherlockActivity().getApplicationContext(), TravelContract.Posts.CONTENT_POST3, FavoritesQuery.FAVORITES_SUMMARY_PROJECTION, selection,
				null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
		// A null or empty result hides android.R.id.empty and shows favorites_empty_list; a result
		// with rows reverses the two.
		if (data == null || data.getCount() == 0) {
			rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
			rootView.findViewById(R.id.favorites_empty_list).setVisibility(View.VISIBLE);
			
		} else {
			rootView.findViewById(android.R.id.empty).setVisibility(	View.VISIBLE);
			rootView.findViewById(R.id.favorites_empty_list).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so the adapter no longer reads one the loader is releasing.
		mAdapter.swapCursor(null);
	}
	
	public void refreshList(){
		// restartLoader discards the current loader and runs the query again, delivering a fresh
		// cursor to onLoadFinished.
		getLoaderManager().restartLoader(FavoritesQuery._TOKEN, null, FavoritesFragment.this);
	}
}
