/*
 * RecyclerView adapter that shows seven rows, each inflated from R.layout.item_related into a
 * plain ViewHolder. onCreateViewHolder and onBindViewHolder pass their work to the public
 * inflateViewHolder and bindViewHolder. The cast in onBindViewHolder relies on every holder having
 * been created by inflateViewHolder.
 */
package com.ixrovo.web.web;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovo.R;

public class WebAdapter extends RecyclerView.Adapter {

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WebAdapter.ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 7 whatever data exists.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass returns 0 for every position, so all rows share one view type.
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // no constructor sets the context, so take it from the parent
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View holgaListView = LayoutInflater.from(context).inflate(R.layout.item_related, parent, false);
        ViewHolder vh = new ViewHolder(holgaListView);
        return vh;
    }

    public void bindViewHolder(WebAdapter.ViewHolder holder, int position) {
    }
}
