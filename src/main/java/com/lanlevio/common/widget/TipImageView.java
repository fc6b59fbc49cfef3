/*
 * setTipVisibility redraws only when the flag actually changes. onDraw draws the image first and
 * then, if the flag is set, draws the dot on top of it.
 */
package com.lanlevio.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An icon that can carry a small red dot at its top-right corner, as a hint of something new.
 */
public class TipImageView extends AppCompatImageView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tipVisible;

    public TipImageView(Context context) {
        this(context, null);
    }

    public TipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.parseColor("#f23030"));
    }

    public void setTipVisibility(boolean visible) {
        if (tipVisible != visible) {
            tipVisible = visible;
            invalidate();
        }
    }

    public boolean getTipVisibility() {
        return tipVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisible) {
            // The radius is an eighth of the smaller side, and the centre sits one radius in from
            // the top and right edges so the dot touches both: a 48x48 view gets radius 6 centred
            // at (42, 6).
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
        }
    }
}
