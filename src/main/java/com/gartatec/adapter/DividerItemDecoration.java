/*
 * Reserves and paints a one-pixel line after each row of a RecyclerView except the last.
 * getItemOffsets makes the gap and onDraw fills that same gap, so both must agree on orientation
 * and on which row counts as last. The line color is read once, from R.color.line, when the
 * decoration is built.
 */
package com.gartatec.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartatec.R;

/**
 * A 1px line between the rows of a list: below each row for a VERTICAL (1) list, right of each
 * row for a HORIZONTAL (0) one. The last row gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels, not dp, so the line is one device pixel thick at every screen density.
     */
    private static final int DIVIDER_SIZE = 1;

    private final int mOrientation;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(ContextCompat.getColor(context, R.color.line));
    }

    /**
     * Compares with the item count from the state, not with the number of visible children, so
     * only the row at the final adapter position counts as last. A child whose position is unknown
     * gets -1 from getChildAdapterPosition, which matches only when the count is 0.
     */
    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets an empty rect so the list ends flush. Every other row gets
        // DIVIDER_SIZE of space at its bottom edge (vertical) or its right edge (horizontal). Any
        // orientation other than VERTICAL takes the horizontal branch.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        } else {
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin, inside the space
                // getItemOffsets added. For example, a child bottom of 200 with margin 8 paints
                // the pixel row at y 208, across the width between the parent's paddings.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + DIVIDER_SIZE, mPaint);
            } else {
                // The horizontal case mirrors it: a one-pixel column just past the right margin,
                // between the top and bottom paddings.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + DIVIDER_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
