/*
 * Lists every file in the app's external Pictures folder, decodes each one and shows them in a
 * GridView through Will_STech_StickerImageAdapter. Grid positions line up with the files array
 * because both come from the same sorted array. A tap at position i hands files[i] to the viewer
 * through the static resFile. The grid is rebuilt only when the viewer returns result code 10.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import williams.softtech.util.Will_STech_StickerImageAdapter;

/**
 * Grid of the saved pictures. Tapping one opens it in Will_STech_Show_MyWork; the grid is rebuilt
 * when that screen reports a delete.
 */
public class Will_STech_MyWork extends Activity {
    /** The picture Will_STech_Show_MyWork shows. */
    public static File resFile;
    /**
     * SHOW is the request code for the viewer; SAVE is the result code it sends back to ask for a
     * reload.
     */
    int SHOW = 1, SAVE = 10;
    GridView gridView;
    File[] files;

    /** The saved-work folder, which the editor writes and the FileProvider shares. */
    public static File folder(Context context) {
        // The editor writes here and this grid reads here, so both must call this one method for
        // saved pictures to appear.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_stech_activity_my_work);
        gridView = findViewById(R.id.myWorkGrid);
        populateGrid();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                resFile = files[i];
                startActivityForResult(new Intent(Will_STech_MyWork.this, Will_STech_Show_MyWork.class), SHOW);
            }
        });
    }

    public void populateGrid() {
        // Arrays.sort orders File objects by pathname, so time-stamped names come oldest first.
        files = folder(this).listFiles();
        Arrays.sort(files);
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (File file : files) {
            // Each file is decoded at full size in the same loop order, which keeps bitmap index i
            // equal to file index i.
            bitmaps.add(BitmapFactory.decodeFile(file.getPath()));
        }
        gridView.setAdapter(new Will_STech_StickerImageAdapter(this, bitmaps));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW && resultCode == SAVE) {
            // Any other result, such as a plain back, leaves the grid as it was.
            populateGrid();
        }
    }
}
