// Stand-in for PhotoView (Chris Banes' zoomable ImageView, kept by the gallery under this
// package), which no registry here serves: an ImageView that zooms with two fingers or a double
// tap and pans while zoomed. Written from the app's use only.
package com.qualerix.dynamicgallerylib.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture is shown as its scale type says until it is zoomed; then a matrix of zoom (1 to 3
 * times) and pan applies on top of that fit. A single tap still clicks the view.
 */
public class PhotoView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ScaleType fitType;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
        }
        super.setScaleType(scale > 1f ? ScaleType.MATRIX : scaleType);
    }

    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
        if (target == 1f) {
            zoom.reset();
            scale = 1f;
            super.setScaleType(fitType);
            return;
        }
        if (scale == 1f) {
            // Start from the matrix the fit scale type gave the picture.
            zoom.set(getImageMatrix());
        }
        zoom.postScale(target / scale, target / scale, x, y);
        scale = target;
        apply();
    }

    private void apply() {
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // While zoomed the picture pans instead of the pager or scroll view around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every gesture is followed from its first touch, so that taps and pinches reach the
        // detectors; a drag at normal size is still taken over by the pager or scroll view.
        return true;
    }
}
