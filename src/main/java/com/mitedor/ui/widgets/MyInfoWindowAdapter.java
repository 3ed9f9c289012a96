/*
 * Builds the content of map marker info windows from one inflated view that is filled again for
 * each marker. getInfoWindow returns null, so the map keeps its default frame and asks
 * getInfoContents for the inside. getInfoContents reads the marker's title and parses its snippet
 * into an id, a text line, an optional rating and an image looked up in Const.allMarkersMap.
 */
package com.mitedor.ui.widgets;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitedor.Const;
import com.mitedor.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once in the constructor and reused for every marker. Each branch of getInfoContents
     * sets the visibility of the text, rating and image views, so nothing shown for the previous
     * marker carries over.
     */
    private final View mView;
    int id = 0;
    Drawable img;

    public int getPostId()
    {
        return id;        
    }
    public void setImage(Drawable img)
    {
        this.img = img;        
    }

    public MyInfoWindowAdapter(Activity activity) {
        mView = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null here makes the map call getInfoContents and wrap that view in the
        // standard window frame.
        return null;

    }

    @Override
    public View getInfoContents(Marker marker) {

        final String title = marker.getTitle();
        final String snippet = marker.getSnippet();

        TextView titleUi = (TextView) mView.findViewById(R.id.title);
        TextView snippetUi = (TextView) mView.findViewById(R.id.snippet);
        TextView idUi = (TextView) mView.findViewById(R.id.placeid);
        RatingBar voteUi = (RatingBar) mView.findViewById(R.id.ratingBar1);
        ImageView imageUi = (ImageView) mView.findViewById(R.id.imageView1);
        titleUi.setText(title);
        // Markers without a snippet hide the text, rating and image and mark the id view with "-1".
        if (snippet == null) {
            snippetUi.setVisibility(View.GONE);
            voteUi.setVisibility(View.GONE);
            imageUi.setVisibility(View.GONE);
            idUi.setText("-1");
            
        } else {
            // Snippets are ';'-separated and read by position: index 1 is the text, index 2 the
            // rating when there is one. For example "12;Museum;4.5" shows "Museum" with 4.5 stars.
            String[] info = snippet.split(";");
            // A snippet with no ';' is shown whole, with no rating or image, and the id view gets
            // "-1" as it does for a missing snippet.
            if (info.length == 1)
            {
                snippetUi.setVisibility(View.VISIBLE);
                snippetUi.setText(snippet);
                imageUi.setVisibility(View.GONE);
                voteUi.setVisibility(View.GONE);
                idUi.setText("-1");
            }else{
                snippetUi.setVisibility(View.VISIBLE);
                // The first field becomes the id view's text.
                idUi.setText(info[0]);
                if (info[1] != null)
                {
                    SpannableString snippetText = new SpannableString(info[1]);    
                    snippetUi.setText(snippetText);
                }
                else
                {
                    snippetUi.setText("Place");
                }
                    
                // A rating is shown only for a third field of zero or more, in 0.1 steps; for
                // example "12;Museum;-1" hides the bar.
                if (info.length > 2)
                {
                    voteUi.setVisibility(View.VISIBLE);
                    if (Float.parseFloat(info[2]) >= 0)
                    {
                        voteUi.setStepSize(0.1f);    
                        voteUi.setRating(Float.parseFloat(info[2]));
                    }
                    else
                    {
                        voteUi.setVisibility(View.GONE);
                    }
                    
                }
                else
                {
                    voteUi.setVisibility(View.GONE);
                }
                // The image comes from the shared marker map keyed by this marker; a marker with
                // no entry hides the image view.
                Drawable markerImage  = Const.allMarkersMap.get(marker);
                if (markerImage != null)
                {
                    imageUi.setVisibility(View.VISIBLE);
                    imageUi.setImageDrawable(markerImage);                    
                }
                else
                {
                    imageUi.setVisibility(View.GONE);                    
                }
                
                
            }
        }


        return mView;
    }

}
