/*
 * Stands for com.contrarywind:Android-PickerView's WheelView (not served by Maven Central): one
 * scrolling wheel of a picker, here the platform's NumberPicker dressed in the picker's colours.
 */
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.PickerOptions;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyStyle(PickerOptions options) {
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(options.textColorCenter);
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    getResources().getDisplayMetrics()));
            setSelectionDividerHeight(options.dividerType == DividerType.WRAP ? 2 : 1);
        }
    }

    /** Shows labels, one a row, the first one picked. */
    public void setItems(String[] labels) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        setDisplayedValues(labels.length == 0 ? null : labels);
        setValue(0);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Number rows from min to max. */
    public void setRange(int min, int max) {
        setDisplayedValues(null);
        if (min > getMaxValue()) {
            setMaxValue(max);
            setMinValue(min);
        } else {
            setMinValue(min);
            setMaxValue(max);
        }
    }
}
