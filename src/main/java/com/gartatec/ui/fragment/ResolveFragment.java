/*
 * Shows four list pages of resolve records in a ViewPager under a sliding tab strip. Each page is
 * a ResolveStatusFragment built from an operation plus lists of quotation status and audit status
 * values, and each gets this strip so it can set the badge on its own tab. The pages start their
 * edit and detail screens with this parent fragment and a request code. An OK result for those
 * codes comes back to onActivityResult here, which reloads the first pages. The toolbar's right
 * button opens MainActivity's drawer from the end edge.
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

public class ResolveFragment extends BaseFragment implements View.OnClickListener {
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
     * The titles match by index the pages added in initData and the badge positions 0 to 3 that
     * the pages use.
     */
    private String[] titles = {"待提交", "待审核", "被取消", "全部"};

    Unbinder unbinder;
    private List<Fragment> fragments;
    /**
     * Number of pages, counted from index 0, that reload after an OK result. A value of 2 covers
     * the SUBMIT and AUDIT pages.
     */
    private int needRefreshCount=2;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resolve, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // Each page gets the tab strip for its badge, its operation, the quotation status values
        // and the audit status values. loadData turns the values into equality filters joined by
        // "or".
        fragments.add(new ResolveStatusFragment(tab, Constant.Operation.SUBMIT, Arrays.asList(0, 2, 1), Arrays.asList(0)));
        fragments.add(new ResolveStatusFragment(tab, Constant.Operation.AUDIT, Arrays.asList(0, 1, 2), Arrays.asList(1)));
        // The audit list is empty, and the CANCEL branch of loadData skips an empty group, so this
        // page filters on quotation status 4 alone.
        fragments.add(new ResolveStatusFragment(tab, Constant.Operation.CANCEL, Arrays.asList(4), new ArrayList<Integer>()));
        // The ALL query uses only the date range. These lists are passed only to the detail screen
        // that its rows open.
        fragments.add(new ResolveStatusFragment(tab, Constant.Operation.ALL, Arrays.asList(0, 1, 2, 4), Arrays.asList(0, 1, 2)));
        SlidingTabAdapter mSlidingTabAdapter = new SlidingTabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(mSlidingTabAdapter);
        // With four pages, a limit of 4 keeps every page's view alive. All pages load at start,
        // each sets its tab badge without being visited, and refreshData finds bound views.
        viewPager.setOffscreenPageLimit(4);
        // The strip takes its tabs from the pager's adapter, so the adapter must be set first.
        tab.setViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        mTvTitle.setText("报价分解");
        // The right button becomes the filter icon, and its clicks reach onClick through the
        // @OnClick binding.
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
            case R.id.right:
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.END);
                break;
        }
    }

    /**
     * The index follows the page order in initData: 0 SUBMIT, 1 AUDIT, 2 CANCEL, 3 ALL.
     */
    public void setCurrentTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail and edit request codes are those of the list rows. Only an OK result reloads
        // the lists.
        if((requestCode==Constant.ResolveDetailRequestCode||requestCode==Constant.ResolveEditRequestCode)&&resultCode==Activity.RESULT_OK){
            //需要刷新页面
            for(int i=0;i<needRefreshCount;i++){
                ((ResolveStatusFragment)fragments.get(i)).refreshData();
            }
        }
    }
}
