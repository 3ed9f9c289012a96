/*
 * Robolectric tests of the place screens: category buttons start PlaceListActivity with a type
 * extra, list rows start PlaceDetailsActivity with post_id and placetype, and tour rows also pass
 * a company. The static helpers build a screen from string extras, tap a row inside a ViewPager,
 * rebuild a screen to count rows after recreation and read the favourite icon; OfflineImagesTest
 * reuses start. Lists and details load asynchronously, so reads wait through TestSupport.waitFor.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitedor.ui.activities.MapActivity;
import com.mitedor.ui.activities.PlaceActivity;
import com.mitedor.ui.activities.PlaceDetailsActivity;
import com.mitedor.ui.activities.PlaceListActivity;
import com.mitedor.ui.activities.TourActivity;
import com.mitedor.ui.fragments.PlaceDetailsCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Place categories, place lists, post and tour details. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key, value pairs: start(PlaceListActivity.class, "type", "Hotel") puts
        // type=Hotel; an odd count throws ArrayIndexOutOfBoundsException when the last key has no
        // value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Recreates the screen, as a rotation does, and returns the row count of its pager's first page. */
    static int rowsAfterRecreate(Activity activity, int pagerId, int listId) {
        // A new controller is built from the same class and intent, so the activity passed in is
        // left untouched.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup();
        TestSupport.waitFor(() -> screen.get().findViewById(listId) != null);
        // recreate() destroys the activity and builds it again with its saved state; the pager
        // must have an adapter again before rows are counted.
        screen.recreate();
        TestSupport.waitFor(() -> ((ViewPager) screen.get().findViewById(pagerId)).getAdapter() != null);
        return ((ListView) screen.get().findViewById(pagerId).findViewById(listId)).getAdapter().getCount();
    }

    /** Taps a row of the list in the pager's current page and returns the screen it opens. */
    static Intent tapRow(Activity activity, ViewPager pager, int listId, int position) {
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.findViewById(listId) != null);
        ListView list = (ListView) pager.findViewById(listId);
        // performItemClick takes a view, a position and an id; the position is passed as the id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryButtonsOpenTheirPlaceLists() {
        PlaceActivity places = start(PlaceActivity.class);
        // Parallel arrays: button i must open the list whose type is types[i], for example
        // place_atm opens Bank.
        int[] buttons = { R.id.place_hotel, R.id.place_restaurant, R.id.place_attaction, R.id.place_atm, R.id.place_nightlife,
                R.id.place_shopping, R.id.place_embassy, R.id.place_police, R.id.place_health };
        String[] types = { "Hotel", "Restaurant", "Attraction", "Bank", "NightLife", "Shopping", "Embassies", "Police", "HealthCare" };
        for (int i = 0; i < buttons.length; i++) {
            places.findViewById(buttons[i]).performClick();
            Intent list = shadowOf(places).getNextStartedActivity();
            assertEquals(PlaceListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getStringExtra("type"));
        }
    }

    @Test
    public void placeListHasATabPerSubCategoryAndOpensThePost() {
        PlaceListActivity list = start(PlaceListActivity.class, "type", "Restaurant");
        ViewPager pager = (ViewPager) list.findViewById(R.id.pager_place_list);
        // tapRow first waits until the pager and its list exist, so the assertions below read a
        // loaded page.
        Intent details = tapRow(list, pager, R.id.list_place, 0);
        // Restaurant has four sub-category tabs, the last one titled Vegetarian.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Vegetarian", pager.getAdapter().getPageTitle(3));
        ListView rows = (ListView) pager.findViewById(R.id.list_place);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Com Nieu Sai Gon", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Price: 15$", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("2", details.getStringExtra("post_id"));
        assertEquals("placeDB", details.getStringExtra("placetype"));
        // After recreation, the first page of the restaurant list has one row.
        assertEquals(1, rowsAfterRecreate(list, R.id.pager_place_list, R.id.list_place));

        PlaceListActivity bestFood = start(PlaceListActivity.class, "type", "BestFood");
        // The AsyncTask held in the db field is read by reflection; once it has finished, BestFood
        // must still have no pager adapter.
        TestSupport.waitFor(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(bestFood, "db")).getStatus() == AsyncTask.Status.FINISHED);
        assertNull(((ViewPager) bestFood.findViewById(R.id.pager_place_list)).getAdapter());
    }

    @Test
    public void postDetailsShowItsTabsAndMenuActions() {
        PlaceDetailsActivity details = start(PlaceDetailsActivity.class, "post_id", "1", "placetype", "placeDB");
        // The post title and the visible content wrapper together show that the post has loaded.
        TestSupport.waitFor(() -> "Rex Hotel".equals(String.valueOf(details.getTitle()))
                && details.findViewById(R.id.details_content_wraper).getVisibility() == View.VISIBLE);
        assertEquals("Historic hotel on Nguyen Hue", ((TextView) details.findViewById(R.id.details_content)).getText().toString());
        assertEquals("120", ((TextView) details.findViewById(R.id.details_content_price)).getText().toString());
        // The details pager has two pages; the comments page loads MAP_URL followed by the post
        // id, here 1.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.dpager)).getAdapter().getCount());
        WebView comments = (WebView) details.findViewById(R.id.webview1);
        assertEquals(PlaceDetailsCommentFragment.MAP_URL + "1", shadowOf(comments).getLastLoadedUrl());

        shadowOf(details).clickMenuItem(R.id.menu_map);
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map item passes the post's coordinates as geo_lat and geo_lng, here a latitude of
        // 10.776.
        assertEquals(10.776, map.getDoubleExtra("geo_lat", 0), 1e-9);
        shadowOf(details).clickMenuItem(R.id.menu_streetview);
        assertEquals("http://rexhotelvietnam.com", shadowOf(details).getNextStartedActivity().getDataString());
        shadowOf(details).clickMenuItem(R.id.menu_streetview1);
        Intent call = shadowOf(details).getNextStartedActivity();
        // For a database post the call item uses ACTION_CALL with a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02838292185", call.getDataString());

        shadowOf(details).clickMenuItem(R.id.menu_favorites_toggle);
        // The icon changes as soon as the item is clicked; the toast comes later from asynchronous
        // work, hence the wait.
        assertEquals(menuIcon(details), R.drawable.ic_action_favorite_on);
        TestSupport.waitFor(() -> details.getString(R.string.toast_favorites_added).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(details).clickMenuItem(R.id.menu_favorites_toggle);
        assertEquals(menuIcon(details), R.drawable.ic_action_favorite_off);
        TestSupport.waitFor(() -> details.getString(R.string.toast_favorites_removed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The favourite item's icon in a freshly built options menu. */
    static int menuIcon(Activity activity) {
        Menu menu = new RoboMenu(activity);
        // A new RoboMenu filled through onCreatePanelMenu shows the icon the activity picks for
        // the current favourite state.
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        return shadowOf(menu.findItem(R.id.menu_favorites_toggle).getIcon()).getCreatedFromResId();
    }

    @Test
    public void tourListOpensTourDetailsWithItsCompany() {
        // The tour list is opened with type NightLife.
        TourActivity tours = start(TourActivity.class, "type", "NightLife");
        ViewPager pager = (ViewPager) tours.findViewById(R.id.pager_tour);
        Intent tour = tapRow(tours, pager, R.id.list_tour, 0);
        assertEquals("Tour list", pager.getAdapter().getPageTitle(0));
        ListView rows = (ListView) pager.findViewById(R.id.list_tour);
        assertEquals("Half day trip to the tunnels", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.artist)).getText().toString());
        assertEquals("1", tour.getStringExtra("post_id"));
        // A tour row passes the company id next to post_id, with placetype tour.
        assertEquals("1", tour.getStringExtra("company"));
        assertEquals("tour", tour.getStringExtra("placetype"));
        // After recreation, the first page of the tour list has two rows.
        assertEquals(2, rowsAfterRecreate(tours, R.id.pager_tour, R.id.list_tour));

        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, tour).setup().get();
        View content = details.getSupportFragmentManager().findFragmentByTag("tag_fragment_place_details_content").getView();
        View company = details.getSupportFragmentManager().findFragmentByTag("tag_fragment_place_details_more_content").getView();
        // A tour fills two fragments found by tag, the tour content and the company details, so
        // the wait needs text in both.
        TestSupport.waitFor(() -> ((TextView) company.findViewById(R.id.details_title)).getText().length() > 0
                && ((TextView) content.findViewById(R.id.details_content_time)).getText().length() > 0);
        assertEquals("Cu Chi Tunnels", ((TextView) content.findViewById(R.id.details_title)).getText().toString());
        assertEquals("08:00 pick-up, 10:00 tunnels, 13:00 return", ((TextView) content.findViewById(R.id.details_content_more)).getText().toString());
        assertEquals("5 hours", ((TextView) content.findViewById(R.id.details_content_time)).getText().toString());

        // Selecting tab 3 of the four shows the company fragment; isShown is true only when the
        // view and all its parents are visible.
        details.getSupportActionBar().selectTab(details.getSupportActionBar().getTabAt(3));
        TestSupport.waitFor(() -> company.findViewById(R.id.details_address).isShown());
        assertTrue(company.findViewById(R.id.details_title).isShown());
        assertEquals("Saigon Tours", ((TextView) company.findViewById(R.id.details_title)).getText().toString());
        // The company's address field joins its phone, website and address with newlines.
        assertEquals("028 3823 1111\nhttp://saigontours.example\n5 Dong Khoi, District 1",
                ((TextView) company.findViewById(R.id.details_address)).getText().toString());
        shadowOf(details).clickMenuItem(R.id.menu_streetview1);
        // Here the call item uses the company's phone as written, spaces included, in the tel:
        // URI.
        assertEquals("tel:028 3823 1111", shadowOf(details).getNextStartedActivity().getDataString());
        assertEquals(4, details.getSupportActionBar().getTabCount());
    }
}
