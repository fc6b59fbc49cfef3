package com.lanlevio.common.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (such as "+1" on a like) that rises from a view and fades out. setText chooses the
 * text, its colour and its size in sp; show plays it over the given view. One instance can be shown
 * again and again.
 */
public class FloatingTipView extends PopupWindow {
    private static final int DURATION_MS = 800;
    private static final int RISE_DP = 48;

    private final TextView textView;
    private final float density;

    public FloatingTipView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTouchable(false);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void setText(String text, int color, int textSizeSp) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        textView.animate().cancel();
        textView.setTranslationY(0);
        textView.setAlpha(1f);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = location[1] - textView.getMeasuredHeight() - Math.round(RISE_DP * density);
        // The window spans the whole rise, so the text stays inside it from start to end.
        setHeight(textView.getMeasuredHeight() + Math.round(RISE_DP * density));
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        // The text starts just above the view and rises by RISE_DP while it fades.
        textView.setTranslationY(RISE_DP * density);
        textView.animate().translationY(0).alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }).start();
    }
}
