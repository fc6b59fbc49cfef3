/*
 * A text view that shows an integer progress value as its text and exposes it as a fraction of max
 * through the ISmoothTarget methods. setProgress and setPercent update the text at once. The
 * setSmoothPercent variants hand the target value to a SmoothHandler that is created on first use.
 */
package com.minedex.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

import java.lang.ref.WeakReference;

public class AnimTextView extends AppCompatTextView implements ISmoothTarget {

    private int progress;
    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // Passes progress/max only to a handler that a smooth call has already created; plain
        // calls never create one. If max is 0, the float division gives NaN or Infinity.
        if (smoothHandler != null) smoothHandler.commitPercent((float) progress / (float) getMax());
        this.progress = progress;
        setText(String.valueOf(progress));
    }

    private int max = 100;


    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public float getPercent() {
        return (float) getProgress() / (float) getMax();
    }

    @Override
    public void setPercent(float percent) {
        // Rounds up: with max 100, a percent of 0.423 gives ceil(42.3) = 43.
        setProgress((int) Math.ceil(getMax() * percent));

    }

    @Override
    public void setSmoothPercent(float percent) {
        final SmoothHandler smoothHandler = getSmoothHandler();
        smoothHandler.loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        getSmoothHandler().loopSmooth(percent, duration);
    }

    private SmoothHandler smoothHandler;
    private SmoothHandler getSmoothHandler() {
        // Created on first use and linked to this view only through a WeakReference, so the
        // handler does not keep the view reachable.
        if (smoothHandler == null) smoothHandler = new SmoothHandler(new WeakReference<>((ISmoothTarget) this));
        return smoothHandler;
    }
}
