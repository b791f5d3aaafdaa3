/*
 * Builds the theme picker's grid cells. Each cell is a new rounded image view that Glide fills
 * from an asset path relative to the assets root. A tap calls intt(position) on the hosting
 * Will_STech_ThemeGrid, so the context passed in must be that activity or the cast fails with
 * ClassCastException.
 */
package williams.softtech.newspaperphotoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

import williams.softtech.util.Will_STech_RoundedCornersTransformation;

public class Will_STech_ThemeAdapter extends BaseAdapter {
    public static String scale_direction;
    public static int item_pos;
    AssetManager assetManager;
    private Context mContext;
    private ArrayList<String> asset_path;
    int width;

    public Will_STech_ThemeAdapter(Context mContext, ArrayList<String> asset_path) {
        this.mContext = mContext;
        this.asset_path = asset_path;
        // Half the screen width sets the cell size: on a 1080-pixel screen width becomes 540,
        // giving 525 by 285 pixel cells (540 - 15, 540/2 + 15).
        width = this.mContext.getResources().getDisplayMetrics().widthPixels;
        width = width / 2;

    }

    public int getCount() {
        return asset_path.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call; the recycled view argument is ignored.
        View grid = inflater.inflate(R.layout.will_stech_thme_row_image, null);
        grid.setLayoutParams(new AbsListView.LayoutParams(width - 15,width/2+15));
        SelectableRoundedImageView imageView = grid.findViewById(R.id.shimmerGridImage);
        Glide.with(mContext).load(Uri.parse("file:///android_asset/" + asset_path.get(position))).bitmapTransform(new Will_STech_RoundedCornersTransformation(mContext, 6, 2)).crossFade().into(imageView);
        // The final position captured here is the index handed to the activity's intt.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((Will_STech_ThemeGrid)mContext).intt(position);
            }
        });
        return grid;
    }

}
