/*
 * Adapts a list of bitmaps for a GridView, one square ImageView per bitmap, with the bitmap as
 * item and the position as id.
 */
package williams.softtech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * GridView adapter that shows each bitmap in an ImageView.
 */
public class Will_STech_StickerImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Bitmap> bitmaps;

    public Will_STech_StickerImageAdapter(Context mContext, ArrayList<Bitmap> bitmaps) {
        this.mContext = mContext;
        this.bitmaps = bitmaps;
    }

    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, which holds because this adapter only
        // ever returns ImageViews.
        ImageView imageView = view == null ? new ImageView(mContext) : (ImageView) view;
        // Each cell is a quarter of the screen width, e.g. 1080 px wide gives 270 px squares.
        // FIT_CENTER keeps each bitmap's aspect ratio inside the square.
        int size = mContext.getResources().getDisplayMetrics().widthPixels / 4;
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
