/*
 * Connects a MoreViewHolder to its row layout. The constructor looks up the text, image and
 * container views by id and stores them in the holder's fields, and unbind clears those fields
 * again. Every lookup is required, so a missing view, or one of another type, throws instead of
 * leaving a null field.
 */
package com.ixrovo.videofragment.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class MorePopWindow$MoreViewHolder_ViewBinding implements Unbinder {
    private MorePopWindow.MoreViewHolder target;

    @UiThread
    public MorePopWindow$MoreViewHolder_ViewBinding(MorePopWindow.MoreViewHolder target, View source) {
        this.target = target;

        target.popMoreItemTv = Utils.findRequiredViewAsType(source, R.id.pop_more_item_tv, "field 'popMoreItemTv'", TextView.class);
        target.popMoreItemIV = Utils.findRequiredViewAsType(source, R.id.pop_more_item_iv, "field 'popMoreItemIV'", ImageView.class);
        target.popMoreItemLL = Utils.findRequiredViewAsType(source, R.id.pop_more_item_ll, "field 'popMoreItemLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MorePopWindow.MoreViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.popMoreItemTv = null;
        target.popMoreItemIV = null;
        target.popMoreItemLL = null;
    }
}
