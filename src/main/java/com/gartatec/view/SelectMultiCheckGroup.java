/*
 * Builds a vertical stack of horizontal rows holding check boxes, and keeps the boxes in one list
 * whose indices are the selection values. initData must run before the selection methods, which
 * act only on the boxes it made. Calling it again discards the old boxes and their checks.
 */
package com.gartatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of check boxes, three to a row, one per label. Selections are read and written as
 * indices of the labels.
 */
public class SelectMultiCheckGroup extends LinearLayout {

    private static final int COLUMNS = 3;

    private final List<CheckBox> items = new ArrayList<>();

    public SelectMultiCheckGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the boxes with one unchecked box per label, in label order.
     */
    public void initData(List<String> labels) {
        removeAllViews();
        items.clear();
        LinearLayout row = null;
        for (int i = 0; i < labels.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on, so row is set before the first box is
            // added. An empty label list adds no rows.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // With a weight sum of 3 and a weight of 1 per box, each box takes a third of the
                // row, even in a last row with fewer boxes. Five labels give rows of 3 and 2, and
                // the 2 keep the column width.
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            CheckBox box = new CheckBox(getContext());
            box.setText(labels.get(i));
            row.addView(box, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            items.add(box);
        }
    }

    /**
     * @return a new list of the checked indices, in index order
     */
    public List<Integer> getSelectedAll() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                selected.add(i);
            }
        }
        return selected;
    }

    /**
     * Checks exactly the given entries. The callers pass status values: they equal the index,
     * except that a value past the last index is the status after the gap (the resolve group's
     * last box "已取消" is status 4, there is no status 3), so it checks index value - 1. A null
     * list (an absent Intent extra) checks nothing.
     */
    public void setSelected(List<Integer> selected) {
        resetSelect();
        if (selected == null) {
            return;
        }
        for (Integer value : selected) {
            // With four boxes, values 0 to 3 check the same index and 4 checks index 3. A value of
            // 5 or more, or a negative one, maps out of range and is skipped.
            int index = value < items.size() ? value : value - 1;
            if (index >= 0 && index < items.size()) {
                items.get(index).setChecked(true);
            }
        }
    }

    /**
     * Unchecks every box.
     */
    public void resetSelect() {
        for (CheckBox box : items) {
            box.setChecked(false);
        }
    }
}
