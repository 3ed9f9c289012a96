package com.mitedor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitedor.ui.activities.EulaActivity;
import com.mitedor.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/** What the tests share: the EULA answered on its own screen, and waiting for background work. */
final class TestSupport {

    /** Starts the app and answers the EULA screen it opens with accept or decline. */
    static ActivityController<MainActivity> answerEula(boolean accept) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent request = shadowOf(main.get()).getNextStartedActivity();
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, request).setup().get();
        eula.findViewById(accept ? R.id.eula_accept : R.id.eula_decline).performClick();
        ShadowActivity answer = shadowOf(eula);
        shadowOf(main.get()).receiveResult(request, answer.getResultCode(), answer.getResultIntent());
        return main;
    }

    /** The text of a view, or of the first TextView down its first children. */
    static String text(View view) {
        while (!(view instanceof TextView)) view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    /** Runs the main looper until the condition holds, while AsyncTasks and loaders work on their threads. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
