/*
 * Connects MyQRCodeActivity's view fields to views in its layout and sends clicks on four of those
 * views to the activity's onClick, then undoes all of it in unbind. The constructor looks up each
 * view by id, casts it and stores it on the target. For each clickable view it also keeps the
 * plain View here, so that unbind can detach the listener after the target's fields are cleared.
 * unbind may run only once: it nulls target first, so a second call finds null and throws
 * IllegalStateException.
 */
package com.ixrovo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovo.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" marker: non-null from construction until the first unbind.
   */
  private MyQRCodeActivity target;

  /**
   * Held apart from target.tvToScan because unbind nulls the target's fields before it removes the
   * listeners.
   */
  private View tvToScanView;

  private View imgBackView;

  private View tvSaveCodeView;

  private View tvShareCodeView;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.tv_to_scan, "field 'tvToScan' and method 'onClick'");
    target.tvToScan = Utils.castView(view, R.id.tv_to_scan, "field 'tvToScan'", TextView.class);
    tvToScanView = view;
    // All four listeners call the same target.onClick, so the activity tells the views apart by
    // the View it receives; the debouncing base class drops a repeat click that arrives before its
    // pending re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views have no click handler, so lookup and cast happen in one call and no View
    // reference is kept.
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_code, "field 'tvSaveCode' and method 'onClick'");
    target.tvSaveCode = Utils.castView(view, R.id.tv_save_code, "field 'tvSaveCode'", TextView.class);
    tvSaveCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_code, "field 'tvShareCode' and method 'onClick'");
    target.tvShareCode = Utils.castView(view, R.id.tv_share_code, "field 'tvShareCode'", TextView.class);
    tvShareCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToScan = null;
    target.imgBack = null;
    target.imgQrCode = null;
    target.tvInviteCode = null;
    target.tvSaveCode = null;
    target.tvShareCode = null;

    // Each anonymous listener captures target, so clearing the listeners stops the views from
    // holding the activity after unbinding.
    tvToScanView.setOnClickListener(null);
    tvToScanView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSaveCodeView.setOnClickListener(null);
    tvSaveCodeView = null;
    tvShareCodeView.setOnClickListener(null);
    tvShareCodeView = null;
  }
}
