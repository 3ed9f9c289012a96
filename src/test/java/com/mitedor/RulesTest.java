/*
 * Pins two sets of rules through direct calls: how category codes become image folders, type
 * names, sort orders and a pipe-joined Google type list, and how the map's info window adapter
 * splits a marker snippet into text and rating. A third test passes a recycled row back to the
 * place list adapter. The info window test shares the static Const.allMarkersMap with the app, so
 * it adds one marker there and removes it at the end.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mitedor.provider.FileProvider;
import com.mitedor.provider.PlaceProvider;
import com.mitedor.ui.widgets.MyInfoWindowAdapter;
import com.mitedor.ui.widgets.PlaceListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The category rules and the info window's snippet rules that the lists and the map rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void categoryCodesMapToFoldersOrdersAndGoogleTypes() {
        assertEquals("bank", FileProvider.getImageSubPath("3101"));
        assertEquals("foreignEmbassy", PlaceProvider.getPlaceType("90"));
        // Codes "91" and "90" sort as 4 and 8, so a list ordered by this value puts category 91
        // ahead of 90.
        assertEquals(4, PlaceProvider.getPlaceTypeOrder("91"));
        assertEquals(8, PlaceProvider.getPlaceTypeOrder("90"));
        // Nine flags, one per category index; setting indexes 6 and 8 yields four Google types, so
        // one index can stand for more than one type. An array with no flag set is pinned to
        // throw.
        boolean[] checked = new boolean[9];
        checked[6] = true;
        checked[8] = true;
        assertEquals("bank|atm|hospital|pharmacy", PlaceProvider.getPlaceTypeGoogle(checked));
        assertThrows(StringIndexOutOfBoundsException.class, () -> PlaceProvider.getPlaceTypeGoogle(new boolean[9]));
    }

    @Test
    public void infoWindowReadsTextAndRatingFromTheSnippet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyInfoWindowAdapter adapter = new MyInfoWindowAdapter(activity);
        // The snippet is split on ';' into id, display text and rating: here the text is Museum
        // and the rating 3.5, which shows the rating bar.
        Marker museum = new Marker(new MarkerOptions().position(new LatLng(0, 0)).title("A").snippet("5;Museum;3.5"));
        Const.allMarkersMap.put(museum, new ColorDrawable(Color.RED));
        View rated = adapter.getInfoContents(museum);
        assertEquals("Museum", ((TextView) rated.findViewById(R.id.snippet)).getText().toString());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ratingBar1).getVisibility());
        // A rating of -1 hides the bar, and a snippet with no ';' is shown whole with the image
        // hidden.
        View unrated = adapter.getInfoContents(new Marker(new MarkerOptions().title("B").snippet("6;Park;-1")));
        assertEquals(View.GONE, unrated.findViewById(R.id.ratingBar1).getVisibility());
        View plain = adapter.getInfoContents(new Marker(new MarkerOptions().title("C").snippet("Near by")));
        assertEquals("Near by", ((TextView) plain.findViewById(R.id.snippet)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.imageView1).getVisibility());
        View twoFields = adapter.getInfoContents(new Marker(new MarkerOptions().title("D").snippet("7;Garden")));
        assertEquals("Garden", ((TextView) twoFields.findViewById(R.id.snippet)).getText().toString());
        assertEquals(View.GONE, twoFields.findViewById(R.id.ratingBar1).getVisibility());
        // Showing the museum again right before a marker with no snippet checks that the previous
        // image does not carry over to it.
        adapter.getInfoContents(museum);
        View noSnippet = adapter.getInfoContents(new Marker(new MarkerOptions().title("E")));
        assertEquals(View.GONE, noSnippet.findViewById(R.id.imageView1).getVisibility());
        Const.allMarkersMap.remove(museum);
    }

    @Test
    public void aRecycledPlaceRowWithoutAPictureShowsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 2; i++) rows.add(new HashMap<String, Object>());
        rows.get(0).put("image", new ColorDrawable(Color.RED));
        PlaceListAdapter adapter = new PlaceListAdapter(activity, rows);
        View row = adapter.getView(0, null, null);
        // Row 0's inflated view, passed back as the convert view for row 1, which has no "image"
        // entry, must come out with no drawable left from row 0.
        assertNull(((ImageView) adapter.getView(1, row, null).findViewById(R.id.list_image)).getDrawable());
    }
}
