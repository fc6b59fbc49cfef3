/*
 * A RecyclerView adapter over a list that hands every per-item choice to a MultiItemTypeSupport.
 * The support maps each item to a view type and each type to a layout to inflate, then fills the
 * holder. The list reference is kept rather than copied, so getItemCount reads its current size on
 * each call.
 */
package com.lanlevio.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {

    private Context context;
    private List<T> items;
    private MultiItemTypeSupport<T> typeSupport;

    public MultiItemTypeAdapter(Context context, List<T> items, MultiItemTypeSupport<T> typeSupport) {
        this.context = context;
        this.items = items;
        this.typeSupport = typeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return typeSupport.getItemViewType(position, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = typeSupport.getLayoutId(viewType);
        return ViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter makes comes from createHolder, which
        // returns this package's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        typeSupport.convert(holder, items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
