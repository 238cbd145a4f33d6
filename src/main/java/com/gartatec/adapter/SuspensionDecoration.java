/*
 * Draws group titles for a pinyin-indexed list in three passes. getItemOffsets opens a
 * title-height gap above each group's first data row, onDraw paints the title into that gap, and
 * onDrawOver paints the top group's title over the rows at the list's top. All three map an
 * adapter position to a data index by subtracting the header count, and all three compare a row's
 * tag with the tag of the row before it. So mDatas and mHeaderViewCount must match what the
 * adapter shows.
 */
package com.gartatec.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.gartatec.R;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a title band with the group letter above the first row of each group, and keeps the
 * current group's band stuck at the top of the list; the next group's band pushes it up. Rows
 * are grouped by their index tag, so the data must be sorted by it (IndexBar does that).
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseIndexPinyinBean> mDatas;
    /**
     * Zero by default, in which case every adapter position maps straight to a data index.
     */
    private int mHeaderViewCount;

    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted from 30 dp (this field) and 15 dp (mTextPaddingLeft) to pixels once and truncated
     * to int. At density 3 the band is 90 px high and the text starts 45 px in from the left.
     */
    private final int mTitleHeight;
    private final int mTextPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.line));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.black));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTextPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Rows above the data rows; they get no title.
     */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * Index into mDatas of the row at this adapter position, or -1 for header rows and rows
     * outside the data.
     */
    private int dataIndex(int adapterPosition) {
        int index = adapterPosition - mHeaderViewCount;
        // With 2 header rows, adapter position 1 gives -1 and position 2 gives index 0. A position
        // past the data, or -1 for an unknown view, also gives -1, and a null list makes every row
        // -1.
        return index >= 0 && mDatas != null && index < mDatas.size() ? index : -1;
    }

    private boolean startsGroup(int index) {
        // Index 0 always starts a group. Any other row starts one when its tag differs, by equals,
        // from the tag of the row before it.
        return index == 0 || !mDatas.get(index).getBaseIndexTag().equals(mDatas.get(index - 1).getBaseIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the first data row of a group gets the extra top space; header rows and other rows
        // get none. Each group therefore pushes the rows below it down by mTitleHeight.
        int index = dataIndex(parent.getChildAdapterPosition(view));
        if (index >= 0 && startsGroup(index)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = dataIndex(parent.getChildAdapterPosition(child));
            // Only children that open a group get a band, drawn in the space getItemOffsets left:
            // from the child's top-margin edge up by mTitleHeight. For example, child top 300,
            // margin 0 and height 90 draw the band from 210 to 300.
            if (index >= 0 && startsGroup(index)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, mDatas.get(index).getBaseIndexTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing to pin while the list shows no children.
        if (parent.getChildCount() == 0) {
            return;
        }
        // The top child is the first in layout order for a LinearLayoutManager.
        View child = parent.getChildAt(0);
        int index = dataIndex(parent.getChildAdapterPosition(child));
        // When the top child is a header row, no title is pinned.
        if (index < 0) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next row starts another group, its title pushes this one up as it comes near.
        int next = index + 1;
        int shift = 0;
        // The shift is negative only when the next row opens a new group and the top child's
        // bottom has risen above the pinned band's lower edge.
        if (next < mDatas.size() && startsGroup(next) && child.getBottom() < top + mTitleHeight) {
            // Example: padding 0, title height 90 and a top child bottom of 60 give a shift of
            // -30. The pinned band then spans -30 to 60, and, without margins, its bottom meets
            // the incoming group's band, which begins at that child's bottom.
            shift = child.getBottom() - top - mTitleHeight;
        }
        // save and restore bracket the clip so that it does not affect later drawing on this
        // canvas.
        c.save();
        // The clip starts at the top padding, so the part of the band pushed above it is hidden
        // instead of drawn over the padding.
        c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
        drawTitle(c, parent.getPaddingLeft(), top + shift, parent.getWidth() - parent.getPaddingRight(),
                top + shift + mTitleHeight, mDatas.get(index).getBaseIndexTag());
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centers the text vertically. The ascent is negative, so subtracting the mean of ascent
        // and descent puts the baseline below the middle. For example, top 0, bottom 90, ascent
        // -40 and descent 10 give a baseline of 45 + 15 = 60.
        float baseline = top + (bottom - top) / 2f - (fm.ascent + fm.descent) / 2;
        c.drawText(tag, left + mTextPaddingLeft, baseline, mTextPaint);
    }
}
