package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mitedor.provider.FileProvider;
import com.mitedor.provider.PlaceProvider;
import com.mitedor.ui.widgets.MyInfoWindowAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category rules and the info window's snippet rules that the lists and the map rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void categoryCodesMapToFoldersOrdersAndGoogleTypes() {
        assertEquals("bank", FileProvider.getImageSubPath("3101"));
        assertEquals("foreignEmbassy", PlaceProvider.getPlaceType("90"));
        assertEquals(4, PlaceProvider.getPlaceTypeOrder("91"));
        assertEquals(8, PlaceProvider.getPlaceTypeOrder("90"));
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
        View rated = adapter.getInfoContents(new Marker(new MarkerOptions().position(new LatLng(0, 0)).title("A").snippet("5;Museum;3.5")));
        assertEquals("Museum", ((TextView) rated.findViewById(R.id.snippet)).getText().toString());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ratingBar1).getVisibility());
        View unrated = adapter.getInfoContents(new Marker(new MarkerOptions().title("B").snippet("6;Park;-1")));
        assertEquals(View.GONE, unrated.findViewById(R.id.ratingBar1).getVisibility());
        View plain = adapter.getInfoContents(new Marker(new MarkerOptions().title("C").snippet("Near by")));
        assertEquals("Near by", ((TextView) plain.findViewById(R.id.snippet)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.imageView1).getVisibility());
    }
}
