/*
 * Holds the row view for a still-image entry, finding its picture view and selection icon once at
 * creation so binding need not search again.
 */
package com.cjt2325.cameralibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cjt2325.cameralibrary.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
    ImageView photoImage;
    ImageView selectIcon;

    public ImageViewHolder(View itemView) {
        super(itemView);
        photoImage = (ImageView) itemView.findViewById(R.id.ivhoto);
        selectIcon = (ImageView) itemView.findViewById(R.id.iv_photo_select);
    }
}
