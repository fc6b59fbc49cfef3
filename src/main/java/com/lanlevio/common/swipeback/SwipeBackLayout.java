/*
 * Hosts an activity's content as a moved child and turns an edge drag into a close.
 * attachToActivity takes the decor view's first child as content and puts this layout in its
 * place. Touches pass through onInterceptTouchEvent and onTouchEvent to a ViewDragHelper, whose
 * DragCallback records contentLeft and scrollFraction on each move. onLayout keeps the content at
 * contentLeft, drawChild paints the scrim from scrollFraction, and computeScroll drives the slide
 * after a release or after scrollToFinishActivity; reaching the full width calls finishActivity.
 * Touches are ignored until attachToActivity has run, because content stays null until then.
 */
package com.lanlevio.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it away from a screen edge to close the
 * activity. A drag released past FINISH_FRACTION of the width, or flung outward, slides the content
 * off and finishes the activity; otherwise it slides back. While the content moves, the uncovered
 * part is dimmed less and less.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    private static final float FINISH_FRACTION = 0.3f;
    private static final int MAX_SCRIM_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;
    /**
     * Flings count from 400 dp per second, for example 1200 px per second at density 3; the same
     * value is the helper's minimum velocity and the close threshold in onViewReleased.
     */
    private final float minFlingVelocity;
    private Activity activity;
    private View content;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    /**
     * Share of the width the content has moved right, from 0 at rest to 1 when fully off; only the
     * drag callback updates it.
     */
    private float scrollFraction;
    /**
     * Kept so that a layout pass during a drag or slide places the content where the drag left it
     * instead of back at 0.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        minFlingVelocity = 400 * getResources().getDisplayMetrics().density;
        dragHelper.setMinVelocity(minFlingVelocity);
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** Which edges start a drag (EDGE_LEFT is 1). */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The window background is read from the theme and given to the content, because
        // SwipeBackActivityHelper cleared the window's own background so the screen below can
        // show.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds what setContentView put in, so this must run after
        // setContentView, as it does from onPostCreate.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    /** Slides the content off to the right and then finishes the activity. */
    public void scrollToFinishActivity() {
        if (content == null) {
            finishActivity();
            return;
        }
        // smoothSlideViewTo only starts the move; computeScroll carries it on each frame, and
        // onViewPositionChanged finishes the activity once the left edge reaches the width.
        dragHelper.smoothSlideViewTo(content, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no content view, or with the gesture switched off, all touches pass through to the
        // children.
        if (!enabled || content == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ViewDragHelper can lose track of a pointer when fingers are added mid-gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || content == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (content != null) {
            // The content is placed at contentLeft with its measured size.
            content.layout(contentLeft, 0, contentLeft + content.getMeasuredWidth(), content.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while a drag or settle is under way and the content has moved;
        // it covers the strip left of the content, which is the uncovered part of the screen
        // below.
        if (child == content && scrollFraction > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (MAX_SCRIM_ALPHA * (1 - scrollFraction));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            // Shifting the alpha into the top byte gives black at that opacity; at fraction 0.5
            // the alpha is 153 times 0.5, truncated to 76.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a slide is unfinished, so another frame is requested
        // until the content comes to rest.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Passing 0 and 0 suppresses the usual exit animation, since the content has already
            // slid away.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A drag is captured only on the content, and only when the pointer went down on an
            // edge set in edgeFlags.
            return child == content && dragHelper.isEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as drags, up to the full
            // width.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between 0 and the width, so the content cannot be dragged left
            // past its rest position.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollFraction = getWidth() == 0 ? 0 : (float) left / getWidth();
            invalidate();
            // Reaching the full width, whether by drag or by slide, is what ends the activity.
            if (left >= getWidth()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example on a 1080 px wide layout: released at 400 px with no speed, the fraction
            // 0.37 exceeds 0.3 and the content settles at 1080. A release moving back toward the
            // edge (negative xvel) keeps it open however far it went, and a fast outward fling
            // closes it from any position.
            boolean close = xvel > minFlingVelocity || (xvel >= 0 && scrollFraction > FINISH_FRACTION);
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
