/*
 * Shows one tour company's name, description and contact text in the place-details layout.
 * onCreate reads the company id and place type from the hosting activity's intent and starts a
 * cursor loader. onCreateLoader queries the tour company table by that id, and onLoadFinished
 * passes the first row to initDetails, which fills the views that onCreateView inflated. Along the
 * way it copies the phone number and website into static fields of PlaceDetailsActivity, so that
 * activity sees the values of whichever company loaded last.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.mitedor.R;
import com.mitedor.TravelApp;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.activities.PlaceDetailsActivity;

/**
 * Fragment showing the details of a tour company.
 */
public class TourCompanyFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private String mIdPost = "";
    private String mIdCompany = "";
    protected static final String TAG = "PlaceContentFragment";
    private View mView;
    private String placeType;
    TravelApp travelApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        travelApp = (TravelApp) getActivity().getApplicationContext();
        Intent intent = getSherlockActivity().getIntent();
        // Intent extras are read once here, and the loader started below queries with mIdCompany,
        // so these reads must come before initLoader.
        mIdPost = intent.getStringExtra("post_id");
        placeType = intent.getStringExtra("placetype");
        mIdCompany = intent.getStringExtra("company");
        // The loader starts before any view exists, and initDetails relies on onCreateView having
        // set mView by the time results are delivered.
        getLoaderManager().initLoader(TourCompanyOverlaysQuery._TOKEN, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_place_details_content, null);
        return mView;
    }

    /**
     * A missing "company" extra leaves mIdCompany null, and String.valueOf then passes the text
     * "null" as the selection argument.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The only query used in this fragment is the {@link TourCompanyOverlaysQuery}
        // query, which requests the tour company matching the company id.
        return new CursorLoader(getSherlockActivity().getApplicationContext(),
                TravelContract.ToursCompany.CONTENT_TOUR_COMPANY, TourCompanyOverlaysQuery.PROJECTION,
                "id = ?",
                new String[] {String.valueOf(mIdCompany)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is used; an empty cursor leaves every view at its layout default.
        if (data.moveToFirst()) {
            initDetails(data);
        }
    }

    /**
     * Fills views only when the place type is exactly "tour"; any other or missing type leaves
     * them untouched. Every column read uses an index constant, which must match the PROJECTION
     * order.
     */
    private void initDetails(Cursor data) {
        TextView txtTitle = (TextView) mView.findViewById(R.id.details_title);
        TextView txtDetail = (TextView) mView.findViewById(R.id.details_content);
        TextView txtMore = (TextView) mView.findViewById(R.id.details_content_more);
        TextView txtTime = (TextView) mView.findViewById(R.id.details_content_time);
        TextView txtAddress = (TextView) mView.findViewById(R.id.details_address);

        // Initialize the views with the cursor.
        if (placeType != null && placeType.compareTo("tour") == 0) {
            String title = data.getString(TourCompanyOverlaysQuery.TITLE);
            String detail = data.getString(TourCompanyOverlaysQuery.DETAIL);
            // The contact text is built as telephone, then website, then address, with a newline
            // before each later part. For example phone "555 1234", no website and address "Main
            // St" give "555 1234\nMain St"; with no phone but a website, the text starts with a
            // newline.
            String address = "";
            String webSite = data.getString(TourCompanyOverlaysQuery.WEBSITE);
            String phone = data.getString(TourCompanyOverlaysQuery.TELEPHONE);
            if (data.getString(TourCompanyOverlaysQuery.TELEPHONE) != null)
            {
                address += data.getString(TourCompanyOverlaysQuery.TELEPHONE);
            }
            // These statics are written only when a value is present, so a company without a phone
            // or website leaves whatever values the fields already held.
            if (phone != null) {
                PlaceDetailsActivity.telephoneNumber = phone;
            }
            if (webSite != null) {
                PlaceDetailsActivity.websiteUrl = webSite;
                address += "\n" + webSite;
            }
            if (data.getString(TourCompanyOverlaysQuery.ADDRESS) != null)
            {
                address += "\n" + data.getString(TourCompanyOverlaysQuery.ADDRESS);
            }

            // Either a description or a title makes the shared content wrapper visible.
            if (detail != null) {
                ((LinearLayout) mView.findViewById(R.id.details_content_wraper)).setVisibility(View.VISIBLE);
                txtDetail.setText(detail);
            }

            // The address view is shown only when at least one of the three parts was present.
            if (address.length() > 0) {
                txtAddress.setVisibility(View.VISIBLE);
                txtAddress.setText(address);
            }

            if (title != null) {
                ((LinearLayout) mView.findViewById(R.id.details_content_wraper)).setVisibility(View.VISIBLE);
                txtTitle.setText(title);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing holds on to the cursor, so there is nothing to release.
    }

    /**
     * Holds the column list and matching indices for the single loader; _TOKEN is the loader id
     * passed to initLoader. Each index constant is its column's position in PROJECTION; for
     * example TITLE is 1, which reads "name".
     */
    private interface TourCompanyOverlaysQuery {
        int _TOKEN = 0x10;
        String[] PROJECTION = {
                        "id", "name",
                        "description", "logo",
                        "address", "website",
                        "telephone", "email"
        };
        int ID = 0;
        int TITLE = 1;
        int DETAIL = 2;
        int PICTURE = 3;
        int ADDRESS = 4;
        int WEBSITE = 5;
        int TELEPHONE = 6;
        int EMAIL = 7;

    }
}
