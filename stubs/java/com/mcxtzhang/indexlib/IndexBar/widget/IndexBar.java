package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for indexlib's IndexBar (not served by any registry here): a vertical column of index
 * letters. It sorts the source rows by their pinyin tag (A-Z, then "#"); touching a letter shows
 * it in the pressed-show TextView and scrolls the list to the first row of that letter.
 */
public class IndexBar extends View {

    private static final String[] ALL_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Tallest a letter's cell gets; a short column is centred in the bar.
    private final float mMaxCellHeight;

    private List<String> mLetters = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean mNeedRealIndex;
    private int mHeaderViewCount;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mPressedIndex = -1;

    /**
     * The layout attributes only reach View; the text size and colour are fixed here, where the
     * library reads them and a pressed background from the attributes.
     */
    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#616161"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mMaxCellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        initLetters();
    }

    /**
     * Sorts the list in place by tag, "#" last, then by pinyin, so positions in it are the rows'
     * positions in the list that shows it.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        mSourceDatas = datas;
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                String tagA = a.getBaseIndexTag();
                String tagB = b.getBaseIndexTag();
                if (!tagA.equals(tagB)) {
                    if (tagA.equals("#")) return 1;
                    if (tagB.equals("#")) return -1;
                    return tagA.compareTo(tagB);
                }
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
        initLetters();
        return this;
    }

    /**
     * Rows shown above the source rows; positions to scroll to are moved down by this many.
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * With a real index only the letters that rows have are shown, otherwise A-Z and "#".
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        initLetters();
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    private void initLetters() {
        List<String> letters = new ArrayList<>();
        if (!mNeedRealIndex) {
            Collections.addAll(letters, ALL_LETTERS);
        } else if (mSourceDatas != null) {
            // The source is sorted, so the tags come in letter order.
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (!letters.contains(tag)) {
                    letters.add(tag);
                }
            }
        }
        mLetters = letters;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = mPaint.measureText("W");
        int width = (int) (getPaddingLeft() + getPaddingRight() + textWidth * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mMaxCellHeight * mLetters.size());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The library divides the whole inner height among the letters, with no cap.
     */
    private float cellHeight() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(available / mLetters.size(), mMaxCellHeight);
    }

    private float columnTop() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (available - cellHeight() * mLetters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        float cell = cellHeight();
        float top = columnTop();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineOffset = cell / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mLetters.size(); i++) {
            canvas.drawText(mLetters.get(i), x, top + cell * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // The background never changes while pressed, unlike the library, which shows its pressed
        // background from down until up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - columnTop()) / cellHeight());
                index = Math.max(0, Math.min(mLetters.size() - 1, index));
                // The library reports every move; here only a change of letter shows it again and
                // scrolls.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    showLetter(mLetters.get(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    /**
     * Shows the letter and puts the first row with that tag at the top of the list.
     */
    private void showLetter(String letter) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setText(letter);
            mPressedShowTextView.setVisibility(View.VISIBLE);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
