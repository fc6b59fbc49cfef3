/*
 * Feeds a RecyclerView rows of the item_related layout with no backing data. getItemViewType
 * defers to the default, so every row shares one view type and one holder class.
 */
package com.ixrovo.web;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovo.R;

/**
 * Has a fixed count of seven item_related rows with nothing bound to them. Rows are
 * inflated with the parent's context.
 */
public class WebAdapter extends RecyclerView.Adapter<WebAdapter.ViewHolder> {

    private Context context;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 7;
    }

    /**
     * Wraps only the row view and caches no child views. A recycled row keeps whatever its layout
     * was inflated with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
