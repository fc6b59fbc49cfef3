/*
 * Binds UserActivity's back button and title by layout id when ButterKnife.bind runs, and clears
 * them in unbind. A second unbind throws because the target is already null.
 */
package com.ixrovo.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class UserActivity_ViewBinding implements Unbinder {
    private UserActivity target;
    @UiThread
    public UserActivity_ViewBinding(UserActivity target, View view) {
        this.target = target;
        // Both lookups throw if the id is missing or its view is not of the stated type.
        target.mBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
    }
}
