/*
 * Binds each online frame's thumbnail URL into a row's ImageView through the shared ImageLoader,
 * and a tap on that image starts the editor with the URL as an extra. Before starting the editor,
 * the tap sets the static Will_STech_ThemeGrid.isonline flag. The editor reads that flag in
 * onCreate to choose between loading this URL and decoding a bundled frame, so the flag has to be
 * set before startActivity.
 */
package williams.softtech.newspaperphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One row per online frame. A tap opens the editor with that frame.
 */
public class Will_STech_GridViewAdapter extends RecyclerView.Adapter<Will_STech_GridViewAdapter.ViewHolder> {
    /** The intent extra that carries an online frame's URL to Will_STech_ImageEditing. */
    public static final String FRAME_URL = "frame_url";
    Context context;
    ArrayList<Will_STech_Model_online> items;
    ImageLoader imageLoader;

    public Will_STech_GridViewAdapter(Context context, ArrayList<Will_STech_Model_online> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.will_stech_online_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The URL is final so the click listener keeps the value for this position at bind time. A
        // recycled holder gets a new listener on its next bind.
        final String url = items.get(position).thumbUrl;
        imageLoader.displayImage(url, holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Will_STech_ThemeGrid.isonline = true;
                context.startActivity(new Intent(context, Will_STech_ImageEditing.class).putExtra(FRAME_URL, url));
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and no click can then reach the editor.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.onlineImage);
        }
    }
}
