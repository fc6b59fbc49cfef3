/*
 * Declares setters for list holders of type VH. Each one finds a child view by id and changes one
 * property, then returns VH so calls chain, as in holder.setText(id, s).setVisible(id2, false).
 */
package com.alrevo.easyadapter.helper;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The chainable view setters a list holder offers; each returns the holder itself (VH).
 */
public interface ViewHelper {

    /**
     * VH is the implementing holder's own type, which is what lets each call return it for the
     * next.
     */
    interface AbsListView<VH> {
        VH setText(int viewId, String text);

        VH setTextColor(int viewId, int textColor);

        VH setTextColorRes(int viewId, int textColorRes);

        VH setImageResource(int viewId, int imageResource);

        VH setBackgroundColor(int viewId, int color);

        VH setBackgroundColorRes(int viewId, int colorRes);

        VH setImageDrawable(int viewId, Drawable drawable);

        VH setImageDrawableRes(int viewId, int drawableRes);

        VH setImageUrl(int viewId, String url);

        VH setImageBitmap(int viewId, Bitmap bitmap);

        VH setVisible(int viewId, boolean visible);

        VH setVisible(int viewId, int visible);

        VH setTag(int viewId, Object tag);

        /**
         * Stores the tag under a key, beside the single-tag form above.
         */
        VH setTag(int viewId, int key, Object tag);

        VH setChecked(int viewId, boolean checked);

        VH setAlpha(int viewId, float value);

        VH setTypeface(int viewId, Typeface font);

        /**
         * Applies one font to several views at once, which is why the varargs ids come last.
         */
        VH setTypeface(Typeface font, int... viewIds);

        VH setOnClickListener(int viewId, View.OnClickListener listener);
    }
}
