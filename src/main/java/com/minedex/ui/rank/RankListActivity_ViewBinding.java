/*
 * Connects RankListActivity's annotated view fields to the views in its layout and later clears
 * them. The constructor looks up each required view by id and casts it to the field's type, and
 * unbind drops those references again.
 */
package com.minedex.ui.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.R;

public class RankListActivity_ViewBinding implements Unbinder {
    private RankListActivity target;

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target, View source) {
        // The target is kept so unbind can later null the fields of this same activity.
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankListActivity target = this.target;
        // After the first unbind, target is null, so any further call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.ivBack = null;
        target.ivShare = null;
    }
}
