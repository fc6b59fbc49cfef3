/*
 * Stands for com.contrarywind:Android-PickerView's BasePickerView (not served by Maven Central):
 * a sheet at the bottom of the activity over a dimmed screen, showing the app's own layout
 * (PickerOptions.layoutRes) with its wheels. A tap on the dimmed part closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final FrameLayout rootView;
    protected final View contentView;
    /** The wheels of the layout, in layout order. */
    protected final List<WheelView> wheels = new ArrayList<>();
    protected View clickView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        rootView = new FrameLayout(options.context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentView.setClickable(true);
        contentView.setBackgroundColor(options.bgColorWheel);
        rootView.addView(contentView, params);
        collectWheels(contentView);
        for (WheelView wheel : wheels) {
            wheel.applyStyle(options);
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i));
            }
        }
    }

    /** Shows the picker for v, which the select listener is handed back. */
    public void show(View v) {
        clickView = v;
        if (isShowing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) options.context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        decor.addView(rootView);
    }

    public void show() {
        show(null);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Hands the rows picked now to the select listener. */
    public abstract void returnData();
}
