/*
 * Stands for com.contrarywind:Android-PickerView's TimePickerView (not served by Maven Central),
 * with the members the app calls: the layout's wheels, in order, are the date fields that
 * PickerOptions.type turns on (year, month, day, hour, minute, second), kept within the range
 * set on the builder.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** The wheel of each field, or null where the type leaves the field out. */
    private final WheelView[] fieldWheels = new WheelView[6];
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        int next = 0;
        for (int i = 0; i < 6; i++) {
            if (options.type[i] && next < wheels.size()) {
                fieldWheels[i] = wheels.get(next++);
                fieldWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheels();
                        updateWheels();
                    }
                });
            }
        }
        setDate(Calendar.getInstance());
    }

    /** Moves the wheels to date, held within the range. */
    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
        clamp();
        updateWheels();
    }

    private void clamp() {
        if (options.startDate != null && date.before(options.startDate)) {
            date.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && date.after(options.endDate)) {
            date.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void readWheels() {
        for (int i = 0; i < 6; i++) {
            if (fieldWheels[i] != null) {
                int value = fieldWheels[i].getValue();
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    continue;
                }
                date.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
            }
        }
        // the day is set last, held within the month just picked
        if (fieldWheels[2] != null) {
            date.set(Calendar.DAY_OF_MONTH, Math.min(fieldWheels[2].getValue(), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
    }

    private void updateWheels() {
        for (int i = 0; i < 6; i++) {
            WheelView wheel = fieldWheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = date.getActualMinimum(field);
            int max = date.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
            } else {
                if (options.startDate != null && sameUpTo(date, options.startDate, i)) {
                    min = options.startDate.get(field);
                }
                if (options.endDate != null && sameUpTo(date, options.endDate, i)) {
                    max = options.endDate.get(field);
                }
            }
            int shift = field == Calendar.MONTH ? 1 : 0;
            wheel.setRange(min + shift, max + shift);
            wheel.setValue(date.get(field) + shift);
        }
    }

    /** Whether a and b agree on every field before the one at index. */
    private static boolean sameUpTo(Calendar a, Calendar b, int index) {
        for (int i = 0; i < index; i++) {
            if (a.get(FIELDS[i]) != b.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            readWheels();
            options.timeSelectListener.onTimeSelect(date.getTime(), clickView);
        }
    }
}
