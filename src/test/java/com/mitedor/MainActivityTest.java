/*
 * Robolectric tests of the launcher screen: the licence prompt on first start, remembering the
 * answer, the pressed look of a dashboard item, and the offline dialog with its retry. Each test
 * builds MainActivity through setup(); the licence answer is kept in the default shared
 * preferences, so a test that needs the prompt again clears them first.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitedor.ui.activities.EulaActivity;
import com.mitedor.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsEulaThenTheEightDashboardItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no answer stored, the first intent MainActivity starts is the EULA screen.
        Intent eula = shadowOf(main).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), eula.getComponent().getClassName());
        int[] items = { R.id.dashboard_place, R.id.dashboard_map, R.id.dashboard_translate, R.id.dashboard_tour,
                R.id.dashboard_config, R.id.dashboard_info, R.id.dashboard_about, R.id.dashboard_help };
        // The dashboard items are already visible while the EULA screen is pending.
        for (int id : items) {
            assertTrue(main.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void acceptedEulaIsRememberedAndDeclineClosesTheApp() {
        assertFalse(TestSupport.answerEula(true).get().isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null next intent shows that the stored acceptance keeps the EULA screen from being
        // started again.
        assertNull(shadowOf(again).getNextStartedActivity());

        // Clearing the preferences removes the stored answer so the decline case starts as a first
        // launch; commit() writes synchronously, before the next activity is built.
        PreferenceManager.getDefaultSharedPreferences(again).edit().clear().commit();
        // Declining leaves MainActivity finishing, which closes the app.
        assertTrue(TestSupport.answerEula(false).get().isFinishing());
    }

    @Test
    public void touchedItemShowsItsPressedImageAndTextStyle() {
        MainActivity main = TestSupport.answerEula(true).get();
        ImageView map = (ImageView) main.findViewById(R.id.dashboard_map);
        TextView text = (TextView) main.findViewById(R.id.dashboard_map_text);
        int normalColor = text.getCurrentTextColor();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; a down event
        // at (0, 0) is enough for the item to show its pressed drawable and a different text
        // colour.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.dashboard_map_pressed, shadowOf(map.getDrawable()).getCreatedFromResId());
        assertTrue(text.getCurrentTextColor() != normalColor);
        // The up event must restore both the normal drawable and the colour read before the press.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.dashboard_map, shadowOf(map.getDrawable()).getCreatedFromResId());
        assertEquals(normalColor, text.getCurrentTextColor());
    }

    @Test
    public void offlineShowsTheDialogAndRetryRestartsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectionHelper.hasConnection reports as offline;
        // MainActivity then starts nothing and shows a dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The network is switched to connected Wi-Fi before the tap, so retry finds a connection,
        // finishes this MainActivity and starts a new one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The retry button is part of the dialog's inflated layout, so it is looked up through the
        // dialog, not the activity.
        dialog.findViewById(R.id.retry).performClick();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
