/*
 * Assigns a StaggeredListFragment's two ViewStub fields from views found by id in the given source
 * view, and unbind nulls them again. Utils.findRequiredViewAsType raises an error naming the field
 * when an id is missing or its view is of another type.
 */
package com.landeza.gifchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StaggeredListFragment_ViewBinding implements Unbinder {
    private StaggeredListFragment target;

    @UiThread
    public StaggeredListFragment_ViewBinding(StaggeredListFragment target, View source) {
        this.target = target;

        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
        target.stubNetError = Utils.findRequiredViewAsType(source, R.id.stub_net_error, "field 'stubNetError'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StaggeredListFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStub = null;
        target.stubNetError = null;
    }
}
