/*
 * Binds six views of a VideoFragment from a root view into that fragment's fields and clears them
 * again. The constructor looks up each id with Butter Knife's required-view helper, which throws
 * when a view is missing or has the wrong type. unbind nulls the same fields and may run only once
 * per binding.
 */
package com.ixrovo.videofragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.common.widget.MarqueeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.ixrovo.R;

import pl.droidsonroids.gif.GifImageView;

public class VideoFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fields; unbind sets it to null, and that null marks the binding
     * as already cleared.
     */
    private VideoFragment target;

    @UiThread
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        // The string argument names the field in the error thrown when the id is absent from
        // source or is not the given view class.
        target.videoTabLayout = Utils.findRequiredViewAsType(source, R.id.video_tabLayout, "field 'videoTabLayout'", SlidingTabLayout.class);
        target.videoViewPager = Utils.findRequiredViewAsType(source, R.id.video_viewPager, "field 'videoViewPager'", ViewPager.class);
        target.img_pilot = Utils.findRequiredViewAsType(source, R.id.img_pilot, "field 'img_pilot'", GifImageView.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
        target.btn_close_mar = Utils.findRequiredViewAsType(source, R.id.btn_close_mar, "field 'btn_close_mar'", TextView.class);
        target.rl_ma = Utils.findRequiredViewAsType(source, R.id.rl_ma, "field 'rl_ma'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFragment target = this.target;
        // A second unbind call finds target already null and throws here, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoTabLayout = null;
        target.videoViewPager = null;
        target.img_pilot = null;
        target.marqueeView = null;
        target.btn_close_mar = null;
        target.rl_ma = null;
    }
}
