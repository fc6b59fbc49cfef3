package com.minedex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.minedex.R;

/**
 * An answer option of the quiz: the option text on the left, a vote count on the right, and a bar
 * behind them filled to progress / maxProgress. The state code sets the colours and whether it can
 * be tapped: -1 inactive (viewer out of the show), 0 open, 1 the viewer's choice, 2 the correct
 * option, 3 the viewer's wrong choice, 4 another wrong option. Only state 0 is tappable.
 */
public class RatioButton extends AppCompatTextView {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String count = "";
    private int progress;
    private int maxProgress = 1;
    private int state;

    public RatioButton(Context context) {
        this(context, null);
    }

    public RatioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setBackground(null);
        countPaint.setTextAlign(Paint.Align.RIGHT);
        applyState();
    }

    /**
     * @param option   the answer text
     * @param count    text shown at the right, e.g. the number of players who chose it, or ""
     * @param progress how much of the bar to fill, out of maxProgress
     * @param state    state code as in the class comment
     */
    public void setOption(String option, String count, int progress, int state) {
        setText(option);
        this.count = count == null ? "" : count;
        this.progress = progress;
        this.state = state;
        setEnabled(state == 0);
        // The count is drawn, not part of the text, so it is spoken through the description.
        setContentDescription(this.count.isEmpty() ? option : option + ", " + this.count);
        applyState();
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    private void applyState() {
        int back = R.color.white;
        int fill = R.color.gray_light;
        int text = R.color.quiz_option_text;
        switch (state) {
            case -1:
                back = R.color.gray_light;
                text = R.color.gray;
                break;
            case 1:
                back = R.color.purple;
                text = R.color.white;
                break;
            case 2:
                fill = R.color.btn_correct;
                break;
            case 3:
                fill = R.color.red;
                break;
            default:
                break;
        }
        backPaint.setColor(ContextCompat.getColor(getContext(), back));
        fillPaint.setColor(ContextCompat.getColor(getContext(), fill));
        setTextColor(ContextCompat.getColor(getContext(), text));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        if (progress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * Math.min(1f, progress / (float) maxProgress), getHeight());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
        if (!count.isEmpty()) {
            countPaint.setTextSize(getTextSize());
            countPaint.setColor(getCurrentTextColor());
            float baseline = getHeight() / 2f - (countPaint.descent() + countPaint.ascent()) / 2;
            canvas.drawText(count, getWidth() - getPaddingRight(), baseline, countPaint);
        }
    }
}
