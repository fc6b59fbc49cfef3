/*
 * Binds AwardWebActivity's webView field to the required award_web view. It throws if that view is
 * absent or is not a WebView, and unbind clears the field.
 */
package com.ixrovo.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class AwardWebActivity_ViewBinding implements Unbinder {
    private AwardWebActivity target;

    @UiThread
    public AwardWebActivity_ViewBinding(AwardWebActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.award_web, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AwardWebActivity target = this.target;
        // Unbinding twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
