/*
 * Drives the phrase screen end to end: waits for its pager of six category pages, builds a phrase
 * row, taps it and follows the static MediaPlayer in SpeakingActivity's private field mp through
 * play, a second tap, completion and release.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitedor.ui.activities.SpeakingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {

    /**
     * The player is a static field, so reflection reads it with a null receiver.
     */
    private static MediaPlayer player() throws Exception {
        Field mp = SpeakingActivity.class.getDeclaredField("mp");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(null);
    }

    @Test
    public void tappedPhrasePlaysItsOwnAudioWithTheSpeakerPressed() throws Exception {
        // Every audio source reports a 400 ms length with no preparation delay, so playback
        // completes once the looper runs past 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(400, 0));
        SpeakingActivity speak = PlacesTest.start(SpeakingActivity.class);
        ViewPager pager = (ViewPager) speak.findViewById(R.id.pager_speak);
        // The pages and their lists are filled by background work, so the looper is pumped until
        // the first list exists.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.list_speak) != null);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Help & Directions", pager.getAdapter().getPageTitle(0));
        assertEquals("Wish", pager.getAdapter().getPageTitle(5));
        ListView list = (ListView) pager.findViewById(R.id.list_speak);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Can you help me?", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Ban giup toi duoc khong?", ((TextView) row.findViewById(R.id.artist)).getText().toString());

        list.performItemClick(row, 1, 1);
        MediaPlayer playing = player();
        assertEquals(R.raw.audio02, shadowOf(playing).getSourceResId());
        ImageView speaker = (ImageView) row.findViewById(R.id.speaker);
        assertEquals(R.drawable.speaker_pressed, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        // A tap on another row while audio02 still plays keeps the same player instance.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertSame(playing, player());

        // 500 ms passes the 400 ms length, so completion has run and the speaker icon is back to
        // its plain drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.speaker, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The next tap after completion leaves the old player in the END state, which MediaPlayer
        // reaches only after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(2, PlacesTest.rowsAfterRecreate(speak, R.id.pager_speak, R.id.list_speak));
    }
}
