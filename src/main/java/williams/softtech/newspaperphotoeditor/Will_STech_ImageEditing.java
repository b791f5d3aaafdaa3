/*
 * Builds a picture in one FrameLayout from three layers: a frame, a photo picked from the gallery,
 * and stickers added as centered ImageViews. The frame is either loaded from a URL with Glide or
 * decoded from an asset chosen by a saved preference. photo() and sticker() start child
 * activities, and onActivityResult tells their replies apart by request code and, for stickers, by
 * the custom result code 10. save() renders the FrameLayout into a bitmap, writes it as a JPEG
 * into the saved-work folder, hands the file over through a static field and opens the viewer.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor: the chosen frame over a photo from the gallery, with stickers on top. Save writes
 * the picture into the saved-work folder and shows it.
 */
public class Will_STech_ImageEditing extends Activity {
    /**
     * PICK and STICKER_LIST are request codes. STICKER is the result code the sticker list must
     * finish with, which is 10 as the tests check.
     */
    int PICK = 1, STICKER_LIST = 2, STICKER = 10;
    FrameLayout picture;
    ImageView editPhoto, editFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_stech_activity_image_editing);
        picture = findViewById(R.id.editPicture);
        editPhoto = findViewById(R.id.editPhoto);
        editFrame = findViewById(R.id.editFrame);
        // For the offline path, frame_pos defaults to 0 and indexes
        // Will_STech_ThemeGrid.themeBitmap, which is read here as a list of asset paths.
        if (Will_STech_ThemeGrid.isonline) {
            Glide.with(this).load(getIntent().getStringExtra(Will_STech_GridViewAdapter.FRAME_URL)).into(editFrame);
        } else {
            int framePos = getSharedPreferences("MyPref", MODE_PRIVATE).getInt("frame_pos", 0);
            editFrame.setImageBitmap(decodeAsset(Will_STech_ThemeGrid.themeBitmap.get(framePos)));
        }
    }

    /**
     * IOException is rethrown unchecked, so a missing asset stops the screen instead of leaving
     * the frame empty; try-with-resources closes the stream either way.
     */
    Bitmap decodeAsset(String path) {
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void photo(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK);
    }

    public void sticker(View view) {
        startActivityForResult(new Intent(this, Will_STech_StickerList.class), STICKER_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is not RESULT_OK, so the photo stays as it was. A picked photo is kept
        // in the static Will_STech_ThemeGrid.bitmap as well as shown.
        if (requestCode == PICK && resultCode == RESULT_OK) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Will_STech_ThemeGrid.bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            editPhoto.setImageBitmap(Will_STech_ThemeGrid.bitmap);
        } else if (requestCode == STICKER_LIST && resultCode == STICKER) {
            // The list returns only an index, so the name is looked up by listing the same folder
            // again; both sides must see the names in the same order. For example, position 1 in a
            // folder of three files picks the second name.
            String folder = Will_STech_StickerList.assetFolder;
            String[] names;
            try {
                names = getAssets().list(folder);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ImageView sticker = new ImageView(this);
            sticker.setImageBitmap(decodeAsset(folder + "/" + names[data.getIntExtra("position", 0)]));
            // Each sticker is added as the last child, so it draws above the photo and the frame.
            // After one sticker the layout has three children.
            picture.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void save(View view) {
        // The layout must already be measured, since Bitmap.createBitmap throws for a width or
        // height of 0.
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(result));
        // The name comes from the current time in milliseconds, so while that count keeps its
        // digit count, names sort in save order.
        File file = new File(Will_STech_MyWork.folder(this), "Will_STech_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The viewer takes the file from this static field, not from the intent.
        Will_STech_MyWork.resFile = file;
        startActivity(new Intent(this, Will_STech_Show_MyWork.class));
    }
}
