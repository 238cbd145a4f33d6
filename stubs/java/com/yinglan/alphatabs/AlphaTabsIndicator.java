/** Stand-in for AlphaTabsIndicator's AlphaTabsIndicator (not served by any registry here): the bottom tab bar joined to a ViewPager. */
package com.yinglan.alphatabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar whose AlphaTabView children (from the layout) are the tabs, tab i standing for
 * page i of the pager. Tapping a tab pages the pager; a page change selects its tab and tells the
 * listener.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private final List<AlphaTabView> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabChangedListner listener;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Call after the pager has its adapter and the tabs are inflated.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabs.clear();
        // Children that are not tabs are skipped and the tab count is not checked against the
        // pager's pages; the library throws in both cases.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AlphaTabView) {
                final int position = tabs.size();
                tabs.add((AlphaTabView) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlphaTabsIndicator.this.viewPager.setCurrentItem(position, false);
                    }
                });
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        this.listener = listener;
    }

    /**
     * Nothing in this stand-in puts a badge on a tab, so every tab is already without one.
     */
    public void removeAllBadge() {
    }

    /**
     * Shows that page; the tab is selected here too, as the pager reports no change when the page
     * is already current.
     */
    public void setTabCurrenItem(int tabNum) {
        viewPager.setCurrentItem(tabNum, false);
        selectTab(tabNum);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }
}
