package com.cjt2325.cameralibrary.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjt2325.cameralibrary.R;

/**
 * Thin lines between the cells of a grid with spanCount columns: each cell but the last of its
 * row keeps a gap on its right, and every cell one below it, drawn in the divider colour.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int size;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.size = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
        paint.setColor(context.getResources().getColor(R.color.camera_grid_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean lastColumn = (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
