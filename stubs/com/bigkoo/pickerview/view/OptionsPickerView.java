/*
 * Stands for com.contrarywind:Android-PickerView's OptionsPickerView (not served by Maven
 * Central), with the members the app calls: one wheel of options (the layout's first WheelView).
 */
package com.bigkoo.pickerview.view;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
        String[] labels = new String[optionsItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(optionsItems.get(i));
        }
        wheels.get(0).setItems(labels);
    }

    public void setSelectOptions(int option1) {
        wheels.get(0).setCurrentItem(option1);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null && items != null && !items.isEmpty()) {
            options.optionsSelectListener.onOptionsSelect(wheels.get(0).getCurrentItem(), 0, 0, clickView);
        }
    }
}
