/*
 * Backs a ViewPager with a fixed list of fragments, one page each. The page count follows the
 * fragment list, not the titles.
 */
package com.gartatec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分页适配器: one page per fragment; the titles are the tab texts (an empty array gives none).
 */
public class SlidingTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public SlidingTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than the fragments: pages past the end of the array get a null title
        // instead of an index exception.
        return position < titles.length ? titles[position] : null;
    }
}
