/*
 * Feeds a RecyclerView with images described by three parallel lists that the caller sets: URLs,
 * widths and heights. Each row is inflated from one layout. Binding sizes the image view to the
 * stored width and height, loads the URL at that size with a placeholder, and on tap starts a
 * gallery with all three lists and the tapped index. The item count comes from the URL list, so
 * the width and height lists must be at least as long. setUrls must be called before the adapter
 * is asked for its count.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.qualerix.dynamicgallerylib.GalleryParent;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<String> urls;

    private ArrayList<Integer> widths;

    private ArrayList<Integer> heights;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public void setWidths(ArrayList<Integer> widths) {
        this.widths = widths;
    }

    public void setHeights(ArrayList<Integer> heights) {
        this.heights = heights;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate= LayoutInflater.from(context).inflate(R.layout.item_detail_image, parent, false);
        return new ItemImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemImageViewHolder viewHolder = (ItemImageViewHolder) holder;
        // The holder's existing layout params are changed in place, so the row takes the exact
        // pixel size stored for this position.
        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
        layoutParams.height = heights.get(position);
        layoutParams.width = widths.get(position);

        // The same width and height are passed to the loader, so the image is requested at the
        // size the view was just given.
        MkitImageLoader.loadImageWithSizeAndError(context,urls.get(position),viewHolder.imageView, R.mipmap.placehold, widths.get(position), heights.get(position));
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener keeps this bind's position and passes it as text, e.g. row 3 sends
                // "3", together with the full lists so the gallery can page through every image.
                GalleryParent.start(context,urls,widths,heights, String.valueOf(position), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // urls starts null and is only set by setUrls, so this needs setUrls to have run first.
        return urls.size();
    }

    public class ItemImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ItemImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
