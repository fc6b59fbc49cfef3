/*
 * setProgress stores the clamped value under the object's lock and calls postInvalidate, so it can
 * be called from any thread. onDraw reads the value back through the synchronized getter and draws
 * three layers into a square whose side is the smaller of width and height: the faint full track,
 * the red arc over it, and the centred percentage text.
 */
package com.lanlevio.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100, with the percentage in
 * its middle. Values outside 0..100 are held at the nearer end.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are given in dp and scaled by the screen density, so on a
        // density-2 screen the ring is 6 px wide and the text 22 px.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#55ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#fd3535"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by one stroke width from the top-left square so the stroke, which is
        // centred on the path, stays inside the view: a 100x80 view with a 3 px stroke gets a
        // circle from 3 to 77.
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        arc.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(arc, ringPaint);
        // Starts at -90 degrees, the top, and sweeps progress/100 of a full turn clockwise, so 25
        // gives 90 degrees.
        canvas.drawArc(arc, -90, 360f * getProgress() / MAX, false, progressPaint);
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down by half the glyph height, centring the text vertically.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getProgress() + "%", size / 2, baseline, textPaint);
    }
}
