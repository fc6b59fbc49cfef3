/*
 * Loads image file paths from the media store into imagePaths and shows them in a RecyclerView
 * grid. loadImages rewrites imagePaths, and the adapter reads it by position, so every reload has
 * to be followed by a notify before the grid draws again. onCreateView creates the adapter, so a
 * null adapter tells refreshAdapter that no view exists yet. Each bound cell keeps its own path,
 * and a tap passes it to select, which hands it to the host activity.
 */
package com.landeza.gifchannel.userhomepage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlevio.common.AppGlobals;
import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.config.ImageConfig;
import com.landeza.gifchannel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of UserAvatarSelActivity: every image on the device, newest first. Tapping one
 * ends the activity with RESULT_OK and the image's path in the "imageUrl" extra, which the
 * profile screens then crop and upload.
 */
public class AvatarSelFragment extends Fragment {

    /**
     * Used both as the grid's span count and as the divisor for the cell height, so cells come out
     * square.
     */
    private static final int COLUMNS = 3;

    /**
     * One list, cleared and refilled in place rather than replaced, so the adapter created once in
     * onCreateView always reads the current contents.
     */
    private final List<String> imagePaths = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    public static AvatarSelFragment newInstance() {
        return new AvatarSelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_avatar_sel, container, false);
        list.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        // The adapter exists before the first load, so that load needs no notify: the grid has not
        // been laid out yet.
        adapter = new ImageGridAdapter();
        list.setAdapter(adapter);
        loadImages();
        return list;
    }

    /** Reads the device's images again, e.g. after storage permission was granted anew. */
    public void refreshAdapter() {
        // Before onCreateView there is no grid to refresh, so the call does nothing and the first
        // load happens when the view is built.
        if (adapter != null) {
            loadImages();
            adapter.notifyDataSetChanged();
        }
    }

    private void loadImages() {
        imagePaths.clear();
        // Only the DATA column (the file path) is asked for, so getString(0) reads it. Sorting by
        // DATE_ADDED DESC puts the newest images first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the list stays empty after the clear above, and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
    }

    private void select(String path) {
        Activity activity = getActivity();
        Intent data = new Intent();
        data.putExtra("imageUrl", path);
        // The caller reads the path from the "imageUrl" extra once this activity finishes.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_sel, parent, false);
            // A cell is as tall as it is wide. For example, a list 1080px wide gives 1080 / 3 =
            // 360px per cell.
            item.getLayoutParams().height = parent.getMeasuredWidth() / COLUMNS;
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = imagePaths.get(position);
            ImageView image = (ImageView) holder.itemView;
            // An image loader set in AppGlobals.config is used when one is present; otherwise
            // MkitImageLoader loads the image.
            ImageConfig config = AppGlobals.config;
            if (config != null && config.imageLoader != null) {
                config.imageLoader.displayImage(getActivity(), path, image);
            } else {
                MkitImageLoader.loadImage(getActivity(), path, image);
            }
            // The listener is set again on every bind, so a recycled cell selects the path of its
            // current position, not of the one it showed before.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }
    }
}
