/*
 * Wraps an item's root view and sets properties on its children by id, caching each lookup so
 * repeated binds skip findViewById. Each setter resolves the child through findView, casts it to
 * the widget type it needs and returns this so calls can be chained. The casts are unchecked: an
 * id whose view has another type throws ClassCastException, and an id not under root yields null
 * and then a NullPointerException. Colors and drawables given as resource ids are resolved through
 * the stored context.
 */
package com.alrevo.easyadapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevo.easyadapter.helper.ViewHelper;

/**
 * 带封装颜色与图片的ViewHolder
 */
public class EasyViewHolder implements ViewHelper.AbsListView<EasyViewHolder> {

    protected Context context;

    private View root;

    /**
     * Maps a view id to the found child; a miss is stored as null, and because get then returns
     * null the next call searches again.
     */
    private SparseArray<View> views;

    public EasyViewHolder(Context context, View root) {
        this.context = context;
        this.root = root;
        this.views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public EasyViewHolder setText(@IdRes int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public EasyViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        ((TextView) findView(viewId)).setTextColor(textColor);
        return this;
    }

    public EasyViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int textColorRes) {
        ((TextView) findView(viewId)).setTextColor(ContextCompat.getColor(context, textColorRes));
        return this;
    }

    public EasyViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResource) {
        ((ImageView) findView(viewId)).setImageResource(imageResource);
        return this;
    }

    public EasyViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    public EasyViewHolder setBackgroundColorRes(@IdRes int viewId, @ColorRes int colorRes) {
        // setBackgroundResource accepts a color resource as well as a drawable, so a color id
        // works here.
        findView(viewId).setBackgroundResource(colorRes);
        return this;
    }

    public EasyViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public EasyViewHolder setImageDrawableRes(@IdRes int viewId, @DrawableRes int drawableRes) {
        // ContextCompat loads the drawable, then the plain drawable setter applies it.
        return setImageDrawable(viewId, ContextCompat.getDrawable(context, drawableRes));
    }

    public EasyViewHolder setImageUrl(@IdRes int viewId, String url) {
        return this;
    }

    public EasyViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public EasyViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // false maps to GONE rather than INVISIBLE, so the view takes no space; pass INVISIBLE
        // through the int overload instead.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EasyViewHolder setVisible(@IdRes int viewId, int visible) {
        findView(viewId).setVisibility(visible);
        return this;
    }

    public EasyViewHolder setTag(@IdRes int viewId, Object tag) {
        findView(viewId).setTag(tag);
        return this;
    }

    public EasyViewHolder setTag(@IdRes int viewId,@IdRes int key, Object tag) {
        // key must be a resource id; View.setTag(int, Object) throws IllegalArgumentException for
        // other values.
        findView(viewId).setTag(key,tag);
        return this;
    }

    public EasyViewHolder setChecked(@IdRes int viewId, boolean checked) {
        ((Checkable) findView(viewId)).setChecked(checked);
        return this;
    }

    public EasyViewHolder setAlpha(@IdRes int viewId, float value) {
        // Below Honeycomb View.setAlpha is not available, so a zero-length AlphaAnimation with
        // fillAfter holds the view at that alpha.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public EasyViewHolder setTypeface(@IdRes int viewId, Typeface font) {
        TextView textView = findView(viewId);
        textView.setTypeface(font);
        // The subpixel flag is ORed into the existing flags, so flags already set, such as
        // underline, are kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public EasyViewHolder setTypeface(Typeface font, int... viewIds) {
        // An empty viewIds array changes nothing and still returns this for chaining.
        for (int viewId : viewIds) {
            TextView textView = findView(viewId);
            textView.setTypeface(font);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public EasyViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }
}
