/*
 * Robolectric tests of the my-work screens that need only a picture on disk to start from. save()
 * copies a bundled asset thumbnail into the folder Will_STech_MyWork.folder gives, so the list has
 * real files. openMyWork() and show() walk the app's own path: main, then my work, then one
 * picture. Each hop returns the activity the last tap started, through the Will_STech_Flow
 * helpers. Results between my work and the shown picture are not delivered by Robolectric, so the
 * first test hands them back by hand.
 */
package williams.softtech.newspaperphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Saved pictures listed, one shown, deleted, shared, and back to the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_MyWorkTest {

    /**
     * Files.copy without a replace option throws if the name already exists, so each name is saved
     * once per test.
     */
    static File save(String name) throws Exception {
        File file = new File(Will_STech_MyWork.folder(RuntimeEnvironment.getApplication()), name);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("thumb/frame1.png")) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Launches main, taps its my-work button and returns the activity that tap started.
     */
    static Will_STech_MyWork openMyWork() throws Exception {
        Activity main = Will_STech_Flow.launch();
        main.findViewById(R.id.btnMyWork).performClick();
        return Will_STech_Flow.open(main, Will_STech_MyWork.class);
    }

    /** Taps the picture at position in my work's grid and opens it. */
    static Will_STech_Show_MyWork show(Will_STech_MyWork myWork, int position) {
        GridView grid = myWork.findViewById(R.id.myWorkGrid);
        // getView builds a fresh cell for the position; the position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return Will_STech_Flow.open(myWork, Will_STech_Show_MyWork.class);
    }

    @Test
    public void savedPicturesListedShownAndGoneAfterDelete() throws Exception {
        save("Will_STech_1.jpg");
        File second = save("Will_STech_2.jpg");
        Will_STech_MyWork myWork = openMyWork();
        GridView grid = myWork.findViewById(R.id.myWorkGrid);
        assertEquals(2, grid.getAdapter().getCount());

        Will_STech_Show_MyWork shown = show(myWork, 1);
        // Tapping position 1 must leave the second saved file in the static resFile, so the grid
        // is expected in save order.
        assertEquals(second, Will_STech_MyWork.resFile);
        ImageView image = shown.findViewById(R.id.imageFinal);
        // The test waits until the shown ImageView holds a drawable before deleting.
        Will_STech_Flow.waitUntil(() -> image.getDrawable() != null);
        // The request my work sent for a result is kept so its answer can be fed back after the
        // delete.
        Intent request = shadowOf(myWork).peekNextStartedActivityForResult().intent;
        // Calls the delete handler directly, with null for the clicked view.
        shown.delete(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Will_STech_Flow.idle();
        // Hands the shown screen's result code and intent back to my work, which must then list
        // one picture instead of two.
        shadowOf(myWork).receiveResult(request, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void deleteAsksFirstShareUsesProviderBackShowsRate() throws Exception {
        File picture = save("Will_STech_1.jpg");
        Will_STech_Show_MyWork shown = show(openMyWork(), 0);

        Will_STech_Flow.click(shown.getWindow().getDecorView(), "Delete");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The negative button only dismisses: the file stays and the screen stays open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Will_STech_Flow.idle();
        assertTrue(picture.exists());
        assertFalse(shown.isFinishing());
        Will_STech_Flow.click(shown.getWindow().getDecorView(), "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Will_STech_Flow.idle();
        assertFalse(picture.exists());
        // A confirmed delete removes the file and finishes the screen with result code 10.
        assertEquals(10, shadowOf(shown).getResultCode());
        assertTrue(shown.isFinishing());

        // A new picture and new screens are needed, since the first picture is gone.
        picture = save("Will_STech_2.jpg");
        shown = show(openMyWork(), 0);
        // Share is expected as a chooser wrapping the send intent, whose stream is a content URI
        // under the app's provider authority, ending in the picture's file name.
        Will_STech_Flow.click(shown.getWindow().getDecorView(), "Share");
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("williams.softtech.newspaperphotoeditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + picture.getName()));

        // The first back press raises the rate dialog instead of leaving; its rate button opens
        // the market page for this package.
        shown.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_rate).performClick();
        Intent market = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=williams.softtech.newspaperphotoeditor"), market.getData());
        // A second back press raises the dialog again; cancel starts main and finishes the shown
        // screen.
        shown.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Will_STech_Flow.started(shown, Will_STech_MainActivity.class);
        assertTrue(shown.isFinishing());
    }
}
