/*
 * Reads the travel content provider's URIs through the application's ContentResolver and checks
 * row counts and first values, then stars and unstars a post through NotifyingAsyncQueryHandler,
 * polling until the asynchronous insert and delete show in the queries. The two helpers open one
 * cursor per call and close it before returning.
 */
package com.mitedor;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mitedor.provider.TravelContract;
import com.mitedor.utils.NotifyingAsyncQueryHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TravelProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private int count(Uri uri, String[] projection, String selection, String... args) {
        Cursor c = resolver.query(uri, projection, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Precondition: at least one row matches, since column 0 is read from the first row.
     */
    private String first(Uri uri, String column, String selection, String... args) {
        Cursor c = resolver.query(uri, new String[] { column }, selection, args, null);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void eachUriReadsItsTable() {
        assertEquals(30, count(TravelContract.Posts.CONTENT_POST, new String[] { "tblPosts.id_post" }, null));
        assertEquals(4, count(TravelContract.Posts.CONTENT_PLACE_LIST, new String[] { "title" }, "type = ? or type = ? or type = ? or type = ?",
                "101", "102", "103", "104"));
        assertEquals(2, count(TravelContract.Posts.CONTENT_SPEAK_LIST, new String[] { "id", " englishphrase" }, "category = ? ", "Greetings"));
        assertEquals("Mekong Delta", first(TravelContract.Tours.CONTENT_TOUR, "name", "id = ?", "2"));
        assertEquals("Saigon Tours", first(TravelContract.ToursCompany.CONTENT_TOUR_COMPANY, "name", "id = ?", "1"));
    }

    @Test
    public void favouriteRoundTripThroughTheQueryHandler() {
        // 1 when a favorites row joins the post, 0 when none does; the CONTENT_POST2 query must
        // join favorites for this column to resolve.
        String starred = "(CASE WHEN favorites.id_post is null then 0 else 1 end) as isStarred";
        NotifyingAsyncQueryHandler handler = new NotifyingAsyncQueryHandler(resolver, null);
        ContentValues values = new ContentValues();
        values.put("id_post", "3");
        // The insert runs on the handler's worker thread, so the starred flag is polled rather
        // than read right away.
        handler.startInsert(TravelContract.Posts.CONTENT_STARRED_URI, values);
        TestSupport.waitFor(() -> "1".equals(first(TravelContract.Posts.CONTENT_POST2, starred, "tblPosts.id_post = ?", "3")));
        assertEquals("Pho Hoa Pasteur", first(TravelContract.Posts.CONTENT_POST3, "title", "tblPosts.id_post not null"));

        handler.startDelete(64, null, TravelContract.Posts.CONTENT_STARRED_URI, "id_post = ?", new String[] { "3" });
        TestSupport.waitFor(() -> "0".equals(first(TravelContract.Posts.CONTENT_POST2, starred, "tblPosts.id_post = ?", "3")));
        // No starred post remains once post 3 is removed, so it was the only one the earlier query
        // returned.
        assertEquals(0, count(TravelContract.Posts.CONTENT_POST3, new String[] { "title" }, "tblPosts.id_post not null"));
    }
}
