/*
 * Builds the quote screen: a toolbar with a title and a filter button, and a ViewPager of seven
 * QuoteStatusFragment pages bound to a SlidingTabLayout. initView inflates and binds the views,
 * and initData must run after it because it uses the bound tab and viewPager. Each page is handed
 * the tab so it can show its own count there. The filter button opens the host's end drawer, and a
 * successful return from the edit screen makes every page reload. onDestroyView unbinds the views,
 * after which the bound fields must not be touched.
 */
package com.gartatec.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatec.R;
import com.gartatec.adapter.SlidingTabAdapter;
import com.gartatec.constant.Constant;
import com.gartatec.ui.activity.MainActivity;
import com.gartatec.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Quote screen with seven status tabs, MainActivity's first page in quote mode. The drawer button
 * casts the host to MainActivity.
 */
public class QuoteFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.right)
    TextView right;
    /**
     * Tab labels, in the same order as the pages added in initData; the adapter pairs them by
     * index.
     */
    private String[] titles = {"待提交", "待审核", "待订购", "待分解", "已回复", "已取消", "全部"};

    Unbinder unbinder;
    /**
     * Built in initData and read again by onActivityResult to refresh each page.
     */
    private List<Fragment> fragments;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // The order must match titles and the badge positions 0 to 6 of
        // QuoteStatusFragment.setUnReaderMsg. Each fragment gets the quotation, audit and resolve
        // status lists it sends as filters; an empty list filters nothing.
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.SUBMIT,
                Arrays.asList(Constant.QUOTE_PENDING, Constant.QUOTE_NON, Constant.QUOTE_QUOTED),
                Arrays.asList(Constant.TO_SUBMIT), new ArrayList<Integer>()));
        // Second tab: any of the three quotation states, but only orders pending audit.
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.AUDIT,
                Arrays.asList(Constant.QUOTE_PENDING, Constant.QUOTE_NON, Constant.QUOTE_QUOTED),
                Arrays.asList(Constant.AUDIT_PENDING), new ArrayList<Integer>()));
        // 已报价且已审核的单可订购
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.ORDER,
                Arrays.asList(Constant.QUOTE_QUOTED),
                Arrays.asList(Constant.AUDIT_AUDITED), new ArrayList<Integer>()));
        // 待报价的单送去分解
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.RESOLVE,
                Arrays.asList(Constant.QUOTE_PENDING),
                new ArrayList<Integer>(), new ArrayList<Integer>()));
        // The answered and cancelled tabs filter on resolve status alone.
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.RESOLVE_ANSWER,
                new ArrayList<Integer>(), new ArrayList<Integer>(),
                Arrays.asList(Constant.RESOLVE_ANSWER)));
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.RESOLVE_CANCEL,
                new ArrayList<Integer>(), new ArrayList<Integer>(),
                Arrays.asList(Constant.RESOLVE_CANCEL)));
        fragments.add(new QuoteStatusFragment(tab, Constant.Operation.ALL,
                new ArrayList<Integer>(), new ArrayList<Integer>(), new ArrayList<Integer>()));
        // The child fragment manager owns the pages, as they live inside this fragment rather than
        // in the activity.
        SlidingTabAdapter mSlidingTabAdapter = new SlidingTabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(mSlidingTabAdapter);
        // All seven pages stay alive, so each loads on start and shows its badge count.
        viewPager.setOffscreenPageLimit(7);
        // Bound after setAdapter, since the tab strip builds its tabs from the pager's adapter and
        // titles.
        tab.setViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        mTvTitle.setText("销售报价");
        // Turns the right toolbar view into the filter button handled by onClick.
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.ic_screen_bar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Gravity.END opens the drawer on the trailing edge, the right side in a left-to-right
            // layout.
            case R.id.right:
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.END);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A save or submit in the edit screen moves orders between tabs, so every list reloads.
        if (requestCode == Constant.QuoteEditRequestCode && resultCode == Activity.RESULT_OK) {
            // Every entry was added as a QuoteStatusFragment in initData, so the cast holds for
            // all seven.
            for (Fragment fragment : fragments) {
                ((QuoteStatusFragment) fragment).refreshData();
            }
        }
    }
}
