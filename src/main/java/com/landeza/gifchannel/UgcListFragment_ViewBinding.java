/*
 * Generated binding that finds UgcListFragment's two ViewStub fields, the content stub and the
 * network error stub, by id, throwing if either is missing. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package com.landeza.gifchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UgcListFragment_ViewBinding implements Unbinder {
  private UgcListFragment target;

  @UiThread
  public UgcListFragment_ViewBinding(UgcListFragment target, View source) {
    this.target = target;

    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.stubNetError = Utils.findRequiredViewAsType(source, R.id.stub_net_error, "field 'stubNetError'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStub = null;
    target.stubNetError = null;
  }
}
