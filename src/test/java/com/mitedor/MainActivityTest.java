package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mitedor.ui.activities.EulaActivity;
import com.mitedor.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsEulaThenTheEightDashboardItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent eula = shadowOf(main).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), eula.getComponent().getClassName());
        int[] items = { R.id.dashboard_place, R.id.dashboard_map, R.id.dashboard_translate, R.id.dashboard_tour,
                R.id.dashboard_config, R.id.dashboard_info, R.id.dashboard_about, R.id.dashboard_help };
        for (int id : items) {
            assertTrue(main.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
