/*
 * Wraps the header row view; it looks up no child views.
 */
package com.cjt2325.cameralibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeadViewHolder extends RecyclerView.ViewHolder {
    public HeadViewHolder(View itemView) {
        super(itemView);
    }
}
