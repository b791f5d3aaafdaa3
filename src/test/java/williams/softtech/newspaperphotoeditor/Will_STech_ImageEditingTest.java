/*
 * Drives the editor with Robolectric, starting from a tapped theme. The first test checks the
 * offline frame, feeds a picked photo back as a file URI, and picks a sticker through the sticker
 * list before feeding its result back. It then saves and checks the JPEG on disk. The second test
 * checks that choosing another category replaces the sticker grid. It also checks that a tap
 * finishes the list with result code 10 and the tapped position. Both tests reach the editor
 * through openEditor.
 */
package williams.softtech.newspaperphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The editor, from a tapped theme, and the sticker picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_ImageEditingTest {

    /**
     * getView builds a fresh cell whose click listener starts the editor; the theme index chooses
     * which frame the editor shows.
     */
    static Will_STech_ImageEditing openEditor(int theme) throws Exception {
        Will_STech_ThemeGrid themes = Will_STech_ThemeGridTest.openThemes();
        GridView grid = themes.findViewById(R.id.shimmerGridView);
        grid.getAdapter().getView(theme, null, grid).findViewById(R.id.shimmerGridImage).performClick();
        return Will_STech_Flow.open(themes, Will_STech_ImageEditing.class);
    }

    /**
     * The cast holds for views filled by setImageBitmap, which wraps the bitmap in a
     * BitmapDrawable.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void editorFramesPickedPhotoAddsStickersAndSaves() throws Exception {
        Will_STech_ImageEditing editor = openEditor(2);
        Bitmap frame = shown(editor.findViewById(R.id.editFrame));
        // The corner holds a fixed frame colour while pixel 150,150 is 0, fully transparent, so
        // the photo shows through the middle.
        assertEquals(0xFF1565C0, frame.getPixel(0, 0));
        assertEquals(0, frame.getPixel(150, 150));

        Will_STech_Flow.click(editor.getWindow().getDecorView(), "Photo");
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // An asset is copied into the cache dir so the editor's ContentResolver can open it
        // through a file URI, as it would a gallery reply.
        File photo = new File(editor.getCacheDir(), "photo.png");
        try (InputStream in = editor.getAssets().open("thumb/frame1.png")) {
            Files.copy(in, photo.toPath());
        }
        // receiveResult matches the pick intent to its request code 1, so the editor takes the
        // photo branch.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pixel check proves the picked file itself was decoded, not some default image.
        assertEquals(0xFFC62828, Will_STech_ThemeGrid.bitmap.getPixel(60, 40));
        assertSame(Will_STech_ThemeGrid.bitmap, shown(editor.findViewById(R.id.editPhoto)));

        Will_STech_Flow.click(editor.getWindow().getDecorView(), "Sticker");
        Intent stickerIntent = Will_STech_Flow.started(editor, Will_STech_StickerList.class);
        Will_STech_StickerList stickers = Will_STech_Flow.open(stickerIntent, Will_STech_StickerList.class);
        Will_STech_Flow.click(stickers.getWindow().getDecorView(), "Love");
        GridView grid = stickers.findViewById(R.id.stickerGridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping position 1 of the three Love stickers must come back as position 1 in the
        // result.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(stickers.isFinishing());
        assertEquals(10, shadowOf(stickers).getResultCode());
        assertEquals(1, shadowOf(stickers).getResultIntent().getIntExtra("position", -1));
        // The list's result is delivered by hand, with code 10, as if the list had returned to the
        // editor.
        shadowOf(editor).receiveResult(stickerIntent, 10, shadowOf(stickers).getResultIntent());
        FrameLayout picture = editor.findViewById(R.id.editPicture);
        // The three children are the photo, the frame and the new sticker, with the sticker last
        // at index 2.
        assertEquals(3, picture.getChildCount());
        assertEquals(0xFFE91E63, shown((ImageView) picture.getChildAt(2)).getPixel(0, 0));

        Will_STech_Flow.click(editor.getWindow().getDecorView(), "Save");
        File saved = Will_STech_MyWork.resFile;
        // The folder holds exactly the saved file, so save wrote one file and wrote it into
        // folder().
        assertEquals(Arrays.asList(saved), Arrays.asList(Will_STech_MyWork.folder(editor).listFiles()));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // A JPEG file starts with the bytes FF D8, its start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        Will_STech_Flow.started(editor, Will_STech_Show_MyWork.class);
    }

    @Test
    public void stickerCategoriesListTheirFolderAndTapReturnsPosition() throws Exception {
        Will_STech_ImageEditing editor = openEditor(0);
        Will_STech_Flow.click(editor.getWindow().getDecorView(), "Sticker");
        Will_STech_StickerList stickers = Will_STech_Flow.open(editor, Will_STech_StickerList.class);
        GridView grid = stickers.findViewById(R.id.stickerGridView);

        Will_STech_Flow.click(stickers.getWindow().getDecorView(), "Tattoo");
        // Tattoo holds two stickers and Emoji three, so the count changing from 2 to 3 shows
        // replacement.
        assertEquals(2, grid.getAdapter().getCount());
        // A new category replaces the list rather than adding to it.
        Will_STech_Flow.click(stickers.getWindow().getDecorView(), "Emoji");
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(0xFFFBC02D, ((Bitmap) grid.getAdapter().getItem(1)).getPixel(0, 0));

        // Position 2 is the last Emoji sticker, and the result carries that same index.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(stickers.isFinishing());
        assertEquals(10, shadowOf(stickers).getResultCode());
        assertEquals(2, shadowOf(stickers).getResultIntent().getIntExtra("position", -1));
    }
}
