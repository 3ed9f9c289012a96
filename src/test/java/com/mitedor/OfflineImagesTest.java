/*
 * Robolectric test of the dashboard's picture download. A menu action copies into external storage
 * each picture the database names that the file host holds, and a second run leaves files already
 * present alone. The helper opens the options menu, clicks its first item, then waits for a
 * ProgressDialog to appear, close and be followed by the completion toast; the test compares the
 * bytes with the host folder, checks that a list thumbnail comes from the stored file, and uses
 * modification times to show that no picture is written again.
 */
package com.mitedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.Window;

import com.mitedor.provider.TravelDatabase;
import com.mitedor.ui.activities.MainActivity;
import com.mitedor.ui.activities.PlaceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineImagesTest {
    /** The file host's pictures: one for each picture the database names. */
    private static final File HOST = new File("stubs/files/images");

    /** Taps the dashboard's download item and waits for its dialog to close. */
    private static void download(MainActivity main) {
        // Resetting toasts makes the completion check see only the toast from this run.
        ShadowToast.reset();
        RoboMenu menu = new RoboMenu(main);
        // onCreatePanelMenu fills the RoboMenu the way the system would, so item 0 is the
        // dashboard's first menu item.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        // The dialog is shown from asynchronous work, so the test waits for it before keeping a
        // reference.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Both conditions are needed: the progress dialog has closed and the latest toast is
        // download_complete.
        TestSupport.waitFor(() -> !progress.isShowing() && main.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void missingPicturesAreDownloadedOnce() throws Exception {
        StandInServer.start();
        MainActivity main = TestSupport.answerEula(true).get();
        File images = new File(Environment.getExternalStorageDirectory(), "images");
        download(main);
        List<Path> pictures = Files.walk(HOST.toPath()).filter(Files::isRegularFile).collect(Collectors.toList());
        // Twelve files on the host; relativize keeps subfolders such as hotel/, so each picture
        // maps to the same relative path under images.
        assertEquals(12, pictures.size());
        for (Path picture : pictures) {
            File file = new File(images, HOST.toPath().relativize(picture).toString());
            assertArrayEquals(picture.toString(), Files.readAllBytes(picture), Files.readAllBytes(file.toPath()));
            // Every stored file's time is set to 1000, so a rewrite during the second download
            // would change lastModified.
            assertTrue(file.setLastModified(1000));
        }

        PlaceListActivity hotels = PlacesTest.start(PlaceListActivity.class, "type", "Hotel");
        ViewPager pager = (ViewPager) hotels.findViewById(R.id.pager_place_list);
        TestSupport.waitFor(() -> pager.findViewById(R.id.list_place) != null);
        ListView list = (ListView) pager.findViewById(R.id.list_place);
        ImageView thumb = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_image);
        Bitmap shown = shadowOf(((BitmapDrawable) thumb.getDrawable()).getBitmap()).getCreatedFromBitmap();
        // The thumbnail's bitmap must be decoded from the downloaded file's path, which shows that
        // the list reads the local picture.
        assertEquals(new File(images, "hotel/rex_1.png").getPath(), shadowOf(shown).getCreatedFromPath());

        // A new post names a picture the host doesn't have; the second download must not create
        // that file.
        new TravelDatabase(main).getWritableDatabase().execSQL(
                "INSERT INTO tblPosts (id_post, type, title, picture, phone) VALUES (99, '0', 'New hotel', 'not_on_host.png', '')");
        new TravelDatabase(main).getWritableDatabase().execSQL("DELETE FROM tblTourCompany");
        download(main);
        assertFalse(new File(images, "hotel/not_on_host.png").exists());
        for (Path picture : pictures) {
            // Times still at 1000 show that the pictures already present were not written again.
            assertEquals(1000, new File(images, HOST.toPath().relativize(picture).toString()).lastModified());
        }
    }
}
