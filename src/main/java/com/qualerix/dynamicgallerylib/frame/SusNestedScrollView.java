package com.qualerix.dynamicgallerylib.frame;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.lanlevio.common.bus.RxBus;
import com.qualerix.dynamicgallerylib.bus.GalleryEvent;

/**
 * The scroll view a gallery page holds its picture in: a picture taller than the screen scrolls
 * in it, and each scroll step is told to the gallery as a GalleryEvent "offset" with the pixels
 * moved (down positive).
 */
public class SusNestedScrollView extends NestedScrollView {

    public SusNestedScrollView(Context context) {
        super(context);
    }

    public SusNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t != oldt) {
            RxBus.getInstance().post(new GalleryEvent("offset", t - oldt));
        }
    }
}
