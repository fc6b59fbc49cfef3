// Replacement for the magic-progress-widget library's com.liulishuo.magicprogresswidget.MagicProgressCircle,
// which no registry here serves: a ring filled clockwise from the top by a percent.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * percent runs from 0 (empty) to 1 (full ring); larger or smaller values are held to that range.
 * The filled arc shades from the start colour to the end colour over a light grey track.
 * "percent" is also an animatable property (ObjectAnimator.ofFloat(circle, "percent", 0, 1)).
 */
public class MagicProgressCircle extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private int startColor = 0xFFFF9600;
    private int endColor = 0xFFFF5A00;

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, trackPaint);
        if (percent > 0) {
            canvas.save();
            canvas.rotate(-90, oval.centerX(), oval.centerY());
            arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(),
                    new int[]{startColor, endColor}, new float[]{0f, percent}));
            canvas.drawArc(oval, 0, 360 * percent, false, arcPaint);
            canvas.restore();
        }
    }
}
