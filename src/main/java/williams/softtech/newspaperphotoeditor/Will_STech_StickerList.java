/*
 * Shows a grid of sticker bitmaps decoded from one category folder under assets. The category
 * buttons each set the static assetFolder, start a fresh list and call populateGrid. Tapping a
 * sticker returns its grid position with result code 10 and finishes. assetFolder is public static
 * and keeps the last category after this screen closes, so a returned position refers to that
 * folder's listing.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import williams.softtech.util.Will_STech_StickerImageAdapter;

public class Will_STech_StickerList extends Activity {
    Will_STech_StickerImageAdapter adp;
    ImageView backStickerList;
    public static Integer imageIDs[];
    public static Bitmap sticker;
    String stickerData[];
    /**
     * Static, so it keeps the last chosen category across instances; onCreate does not reset it to
     * "emoji".
     */
    public static String assetFolder = "emoji";
    public static int index;
    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<Bitmap>();
    /**
     * Result code sent with the chosen position.
     */
    int STICKER = 10;
    GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_sticker_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backStickerList = findViewById(R.id.backStickerList);
        gridView = findViewById(R.id.stickerGridView);
        populateGrid();

        backStickerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The position indexes stickerBitmaps, whose order follows the file names returned
                // by AssetManager.list for assetFolder.
                intent.putExtra("position", i);
                setResult(STICKER, intent);
                finish();
            }
        });

    }


    public void populateGrid() {

        AssetManager manager = getResources().getAssets();

        try {
            // If listing fails, stickerData keeps its previous value (null on first use); the loop
            // below then throws, and the empty catch leaves the grid empty.
            stickerData = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Any exception, including an asset that cannot be opened, ends the whole loop
            // silently; bitmaps decoded before it stay in the list.
            for (String pathBitmap : stickerData) {

                try (InputStream in = manager.open(assetFolder + "/" + pathBitmap)) {
                    // decodeStream returns null for data it cannot decode, and that null is still
                    // added, keeping positions aligned with file names.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);


                    stickerBitmaps.add(bitmap);
                }


            }
        } catch (Exception e) {
        }




        try {
            if (stickerBitmaps != null) {

                // A new adapter over the whole list is set each time, replacing the previous
                // category's grid.
                adp = new Will_STech_StickerImageAdapter(this, stickerBitmaps);
                gridView.setAdapter(adp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void emoji(View view) {
        assetFolder = "emoji";
        // A fresh list is needed because populateGrid only appends; without it the new category's
        // stickers would follow the old ones and positions would shift.
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    public void love(View view) {
        assetFolder = "love";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }
    public void tatto(View view) {
        assetFolder = "tatto";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }
    public void bday(View view) {
        assetFolder = "bday";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }
    public void tea(View view) {
        assetFolder = "tea";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
