/*
 * Stands for com.contrarywind:Android-PickerView's OnOptionsSelectListener (not served by Maven
 * Central): told the picked row of each wheel and the view the picker was shown for.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
