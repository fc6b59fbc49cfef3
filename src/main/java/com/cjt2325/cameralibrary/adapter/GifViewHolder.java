/*
 * Holds the row view for a GIF entry in the media grid, looking up its picture view and selection
 * icon once when the holder is created.
 */
package com.cjt2325.cameralibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cjt2325.cameralibrary.R;

class GifViewHolder extends RecyclerView.ViewHolder {
    ImageView materialImage;
    ImageView selectIcon;
    public GifViewHolder(View itemView) {
        super(itemView);
        materialImage = (ImageView) itemView.findViewById(R.id.img_material);
        selectIcon = (ImageView) itemView.findViewById(R.id.iv_photo_select);
    }
}
