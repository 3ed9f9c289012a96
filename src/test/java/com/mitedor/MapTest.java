/*
 * Robolectric tests of MapActivity and the details screen it leads to. Before each test
 * StandInServer.start() runs, a package named com.google.android.gms is installed so that the
 * screen finds Play services, the EULA is accepted, and the static Const.mSelection flags are
 * cleared so earlier tests can't change later ones. The helpers start the map with location
 * permission and GPS enabled, can feed it a fix, and read markers, texts and the drawer.
 * Web-service replies arrive asynchronously, so checks on them go through TestSupport.waitFor.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mitedor.provider.TravelContract;
import com.mitedor.ui.activities.MapActivity;
import com.mitedor.ui.activities.PlaceDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The map tab, the favourites tab and the Google place details (jobs 9, 10, 11). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Address texts the two test points resolve to; the drawer's location and destination fields
     * are compared against them.
     */
    private static final String BEN_THANH = "Le Loi, Ben Thanh, District 1, Ho Chi Minh City";
    private static final String CARAVELLE = "19 Lam Son Square, District 1, Ho Chi Minh City";

    @Before
    public void playServicesAndEula() throws Exception {
        StandInServer.start();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        // Without this package the map shows its playservices_update view instead, as the
        // last-but-one test shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        TestSupport.answerEula(true);
        java.util.Arrays.fill(Const.mSelection, false);
    }

    private static MapActivity startMap(Intent intent) {
        // Permission and an enabled GPS provider are set before setup(), so both are already in
        // place while the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    private static MapActivity startMapAt(double lat, double lng) {
        MapActivity map = startMap(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the registered listeners; idling the main looper then
        // runs the callbacks that were posted for it.
        shadowOf(lm).simulateLocation(here);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map;
    }

    private static GoogleMap googleMap(MapActivity map) {
        return ((MapView) map.findViewById(R.id.map)).getMap();
    }

    private static List<Marker> markersWithSnippet(GoogleMap map) {
        List<Marker> markers = new ArrayList<Marker>();
        // Markers without a snippet are skipped, so only markers that carry a snippet are counted.
        for (Marker marker : map.getMarkers()) if (marker.getSnippet() != null) markers.add(marker);
        return markers;
    }

    /** Closes and opens the drawer, as a user does to see the addresses again. */
    private static void reopenDrawer(MapActivity map) {
        SlidingDrawer drawer = (SlidingDrawer) map.findViewById(R.id.drawer_time);
        // Closing first makes open() take effect even when the drawer is already open.
        drawer.close();
        drawer.open();
    }

    private static String text(MapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void checkedCategoryShowsItsPostsWhoseInfoWindowOpensDetails() {
        MapActivity map = startMap(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        ((CheckBox) map.findViewById(R.id.cbRestaurant)).setChecked(true);
        // Checking the restaurant box sets the first flag of the static selection array.
        assertTrue(Const.mSelection[0]);
        reopenDrawer(map);
        googleMap(map).performClick(new LatLng(10.78, 106.70));
        // Idling two seconds of main-looper time lets delayed work from the tap run; afterwards
        // the drawer must be closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(!((SlidingDrawer) map.findViewById(R.id.drawer_time)).isOpened());
        List<Marker> posts = markersWithSnippet(googleMap(map));
        // Four markers carry a snippet made of three ';'-separated fields, and the info window
        // shows the middle one.
        assertEquals(4, posts.size());
        assertEquals("2;Clay pot rice;4", posts.get(0).getSnippet());
        View window = googleMap(map).getInfoWindowAdapter().getInfoContents(posts.get(0));
        assertEquals("Clay pot rice", ((TextView) window.findViewById(R.id.snippet)).getText().toString());
        // The static allMarkersMap must hold an entry for the marker that was shown.
        assertNotNull(Const.allMarkersMap.get(posts.get(0)));
        googleMap(map).performInfoWindowClick(posts.get(0));
        Intent details = shadowOf(map).getNextStartedActivity();
        // A database post opens details with the snippet's first field, here 2, as post_id and
        // with placetype placeDB.
        assertEquals("2", details.getStringExtra("post_id"));
        assertEquals("placeDB", details.getStringExtra("placetype"));
    }

    @Test
    public void locationDestinationSwapAndDirection() {
        MapActivity map = startMapAt(10.7726, 106.6981);
        // Each poll reopens the drawer, as a user would, before reading the current-location
        // field, until the reverse-geocoded address appears.
        TestSupport.waitFor(() -> {
            reopenDrawer(map);
            return BEN_THANH.equals(text(map, R.id.tvCurrenLocation));
        });
        // The camera centres on the simulated fix.
        assertEquals(10.7726, googleMap(map).getCameraPosition().target.latitude, 1e-9);
        // A long click on the map sets that point as the destination, whose address then fills the
        // destination field.
        googleMap(map).performLongClick(new LatLng(10.7761, 106.7036));
        TestSupport.waitFor(() -> {
            reopenDrawer(map);
            return CARAVELLE.equals(text(map, R.id.tvDesLocation));
        });
        // imageViewDesLoc swaps the location and destination texts.
        map.findViewById(R.id.imageViewDesLoc).performClick();
        assertEquals(CARAVELLE, text(map, R.id.tvCurrenLocation));
        assertEquals(BEN_THANH, text(map, R.id.tvDesLocation));
        map.findViewById(R.id.direction).performClick();
        // After the swap, directions start at the former destination: the first polyline begins at
        // latitude 10.7761 and the second reaches the former location's longitude, 106.6981.
        TestSupport.waitFor(() -> googleMap(map).getPolylines().size() == 2);
        assertEquals(10.7761, googleMap(map).getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(106.6981, googleMap(map).getPolylines().get(1).getPoints().get(1).longitude, 1e-9);
    }

    @Test
    public void nearMeShowsServicePlacesThatOpenGoogleDetails() {
        MapActivity map = startMapAt(10.7726, 106.6981);
        ((CheckBox) map.findViewById(R.id.cbRestaurant)).setChecked(true);
        map.findViewById(R.id.near_me).performClick();
        // Two markers with snippets come back for the checked category around the fix.
        TestSupport.waitFor(() -> markersWithSnippet(googleMap(map)).size() == 2);
        Marker pho = null;
        // The service place is found by its title, since its snippet isn't checked.
        for (Marker marker : googleMap(map).getMarkers()) if ("Pho 2000".equals(marker.getTitle())) pho = marker;
        googleMap(map).performInfoWindowClick(pho);
        Intent google = shadowOf(map).getNextStartedActivity();
        // A service place opens details with placetype placeGoogle and its reference as post_id,
        // unlike a database post, which passes its id.
        assertEquals("placeGoogle", google.getStringExtra("placetype"));
        assertEquals("refPho2000", google.getStringExtra("post_id"));

        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, google).setup().get();
        // The details content is a fragment found by its tag; its fields fill once the reference
        // lookup answers, hence the wait on the title.
        View content = details.getSupportFragmentManager().findFragmentByTag("tag_fragment_place_details_content").getView();
        TestSupport.waitFor(() -> "Pho 2000".equals(((TextView) content.findViewById(R.id.details_title)).getText().toString()));
        assertEquals("1-3 Phan Chu Trinh, District 1, Ho Chi Minh City",
                ((TextView) content.findViewById(R.id.details_address)).getText().toString());
        // On this screen menu_streetview1 is the call item: it starts an intent with a tel: URI
        // built from the place's number.
        shadowOf(details).clickMenuItem(R.id.menu_streetview1);
        assertEquals("tel:02838222788", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void changeViewSearchAndIntentCentre() {
        Intent centred = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        // The geo_lat and geo_lng extras centre the camera on that point when the map opens.
        centred.putExtra("geo_lat", 10.7798).putExtra("geo_lng", 106.699);
        MapActivity map = startMap(centred);
        assertEquals(106.699, googleMap(map).getCameraPosition().target.longitude, 1e-9);

        // One tap on imageViewChangeView switches the map to satellite, and the label beside it
        // changes to match.
        map.findViewById(R.id.imageViewChangeView).performClick();
        assertEquals("Satellite", text(map, R.id.tvChangeView));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap(map).getMapType());

        // The search key is sent straight to onKeyUp, which must make the search bar visible.
        map.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        assertEquals(View.VISIBLE, map.findViewById(R.id.search_bar).getVisibility());
        ((EditText) map.findViewById(R.id.search_text)).setText("caravelle");
        map.findViewById(R.id.search_button).performClick();
        // The search moves the camera to the place it finds and puts that place's address in the
        // destination field.
        TestSupport.waitFor(() -> googleMap(map).getCameraPosition().target.latitude == 10.7762);
        reopenDrawer(map);
        assertEquals(CARAVELLE, text(map, R.id.tvDesLocation));
    }

    @Test
    public void withoutPlayServicesOrAConnectionTheirScreensShow() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        MapActivity map = startMap(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        assertNotNull(map.findViewById(R.id.playservices_update));

        // With preferences cleared and no active network, a newly started map shows a view that
        // has the retry button.
        PreferenceManager.getDefaultSharedPreferences(map).edit().clear().commit();
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MapActivity firstOffline = startMap(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        assertNotNull(firstOffline.findViewById(R.id.retry));
    }

    @Test
    public void favouritesTabListsFavouritesAndRefreshesAfterAToggle() {
        MapActivity map = startMap(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        View empty = map.findViewById(R.id.favorites_empty_list);
        // Before any favourite exists, the list's empty view is shown.
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Navigation item 1 is the favourites tab.
        map.getSupportActionBar().setSelectedNavigationItem(1);

        ContentValues favourite = new ContentValues();
        favourite.put("id_post", "7");
        map.getContentResolver().insert(TravelContract.Posts.CONTENT_STARRED_URI, favourite);
        // With IS_UPDATE_FAVORITES set, calling onPause then onResume, as when leaving and coming
        // back, makes the screen reload its favourites.
        Const.IS_UPDATE_FAVORITES = true;
        map.onPause();
        map.onResume();
        ListView list = (ListView) map.findViewById(android.R.id.list);
        // The reload is asynchronous, so the test waits for one row and for the empty view to be
        // gone.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && empty.getVisibility() == View.GONE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Reunification Palace", ((TextView) row.findViewById(R.id.favorite_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals("7", details.getStringExtra("post_id"));
        // A favourite opens details the same way a database post does: with its id, here 7, as
        // post_id and placetype placeDB.
        assertEquals("placeDB", details.getStringExtra("placetype"));
    }
}
