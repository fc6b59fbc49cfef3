/*
 * A holder that inflates a layout and caches child views by id, so repeated lookups skip
 * findViewById. setText2 builds on that cache.
 */
package com.lanlevio.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * Maps a view id to the child found under itemView, filled lazily by getView.
     */
    private SparseArray<View> views;
    private View view;

    public ViewHolder(View itemView,Context context) {
        super(itemView);
        views = new SparseArray<View>();
        this.view = itemView;
        this.context = context;
    }

    /**
     * 配置ViewHolder
     */
    public static ViewHolder create(Context context,ViewGroup parent, int layoutId) {
        // With attachToRoot false the parent only supplies layout params, and RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView,context);
        return holder;
    }

    /**
     * 通用的View获取方法
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = this.view.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    /**
     * 设置文本
     */
    public void setText2(int viewId, String text) {
        // The view under viewId must be a TextView.
        TextView view = getView(viewId);
        view.setText(text);
    }

}
