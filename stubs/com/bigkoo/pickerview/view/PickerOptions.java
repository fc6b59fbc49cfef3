/*
 * Stands for com.contrarywind:Android-PickerView's PickerOptions (not served by Maven Central):
 * what the builders gather for the picker views.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    /**
     * Stays 0 unless setLayoutRes is called, yet BasePickerView inflates it. The library defaults
     * to its own picker layout.
     */
    public int layoutRes;
    public CustomListener customListener;
    public int textSizeContent = 18;
    public int dividerColor = 0xFFd5d5d5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int textColorCenter = 0xFF2a2a2a;
    public int textColorOut = 0xFFa8a8a8;
    public float lineSpacingMultiplier = 1.6f;
    public int bgColorWheel = 0xFFFFFFFF;
    public int bgColorTitle = 0xFFf5f5f5;
    public int textColorTitle = 0xFF000000;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public int[] textXOffset = new int[6];
    public boolean isCenterLabel = true;
}
