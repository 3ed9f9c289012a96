/*
 * Robolectric tests of the app's simpler screens. Each test builds an activity through setup(),
 * acts on a view or a menu item, then checks either the intent Robolectric records as the next
 * started activity or the text the screen shows.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mitedor.ui.activities.AboutActivity;
import com.mitedor.ui.activities.HelpActivity;
import com.mitedor.ui.activities.HelpActivity2;
import com.mitedor.ui.activities.InfoActivity;
import com.mitedor.ui.activities.MainActivity;
import com.mitedor.ui.activities.MapActivity;
import com.mitedor.ui.activities.MyPreferenceActivity;
import com.mitedor.ui.activities.PlaceActivity;
import com.mitedor.ui.activities.SpeakingActivity;
import com.mitedor.ui.activities.TourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dashboard navigation, home/up, the preferences' language, help, about and info. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Test
    public void dashboardItemsOpenTheirScreens() {
        // answerEula(true) gets past the licence screen, which a fresh launch starts first (see
        // MainActivityTest), so the next started intent is the one the tapped item started.
        MainActivity main = TestSupport.answerEula(true).get();
        // items and screens are parallel arrays: entry i of one must match entry i of the other,
        // for example dashboard_help at index 5 with HelpActivity.
        int[] items = { R.id.dashboard_place, R.id.dashboard_map, R.id.dashboard_translate, R.id.dashboard_tour,
                R.id.dashboard_config, R.id.dashboard_help, R.id.dashboard_info, R.id.dashboard_about };
        Class<?>[] screens = { PlaceActivity.class, MapActivity.class, SpeakingActivity.class, TourActivity.class,
                MyPreferenceActivity.class, HelpActivity.class, InfoActivity.class, AboutActivity.class };
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // getNextStartedActivity removes the oldest recorded intent, so each click is checked
            // against its own start and the queue is empty again before the next item is clicked.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Help2 is called directly with a null View, which works only as long as Help2 doesn't use
        // its argument.
        main.Help2(null);
        assertEquals(HelpActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLeadsBackToTheDashboard() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Clicking android.R.id.home imitates the action bar's up button.
        shadowOf(info).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task is brought forward and
        // the screens above it are closed, instead of a new copy being stacked on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The text under the content root, as TestSupport.text reads it, must be exactly the
        // info_text resource.
        assertEquals(info.getString(R.string.info_text), TestSupport.text(info.findViewById(android.R.id.content)));
    }

    @Test
    public void chosenLanguageIsTheLocaleOfTheNextScreen() {
        MyPreferenceActivity preferences = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        // findPreference on a PreferenceActivity is deprecated, so the warning is suppressed for
        // this one local.
        @SuppressWarnings("deprecation")
        ListPreference language = (ListPreference) preferences.findPreference("language");
        // ListPreference.setValue persists the value to the default shared preferences, and the
        // activity built next must take its locale from there.
        language.setValue("vi");
        PlaceActivity next = Robolectric.buildActivity(PlaceActivity.class).setup().get();
        // Only activities built after the change are checked; the preferences screen that is
        // already built is not.
        assertEquals("vi", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Khách sạn", ((TextView) next.findViewById(R.id.place_hotel_text)).getText().toString());
        // Switching back to en shows that the locale follows the current value and not only the
        // first change, and leaves the preference in English.
        language.setValue("en");
        next = Robolectric.buildActivity(PlaceActivity.class).setup().get();
        assertEquals("Hotel", ((TextView) next.findViewById(R.id.place_hotel_text)).getText().toString());
    }

    @Test
    public void helpShowsItsTitledPagesAndAboutItsText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        // Seven pages in all; only the titles of pages 0, 3 and 5 are checked.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("General", pager.getAdapter().getPageTitle(0));
        assertEquals("Option", pager.getAdapter().getPageTitle(5));
        // The pager's first child is page 0 only while page 0 is the current page, which holds
        // right after setup().
        assertEquals(help.getString(R.string.help_general), TestSupport.text(pager.getChildAt(0)));
        // Passing false switches pages at once without a scroll animation, so page 3's fragment
        // exists before the next read.
        pager.setCurrentItem(3, false);
        assertEquals("Tour", pager.getAdapter().getPageTitle(3));
        // The adapter's instantiateItem must return a Fragment for position 3, and that fragment's
        // view must show the help_tour text.
        assertEquals(help.getString(R.string.help_tour), TestSupport.text(((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView()));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen is checked the same way as the info screen, through the text under its
        // content root.
        assertEquals(about.getString(R.string.about_text), TestSupport.text(about.findViewById(android.R.id.content)));
    }
}
