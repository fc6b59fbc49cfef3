/*
 * Holds the row view for a video entry and caches its cover image view, the only child the adapter
 * binds.
 */
package com.cjt2325.cameralibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cjt2325.cameralibrary.R;

class VideoViewHolder extends RecyclerView.ViewHolder {
    ImageView coverImage;

    public VideoViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.ivVideoCover);
    }
}
