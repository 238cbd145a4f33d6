/*
 * 我的 page of MainActivity. It shows the logged-in name from the host intent and four counts that
 * the lists report through setUnReaderNum, and it routes taps to a tab of MainActivity's first
 * page or to another screen. Counts are cached in nums and copied to the views each time the view
 * is made, so a count set while no view exists still appears once one does.
 */
package com.gartatec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartatec.R;
import com.gartatec.ui.activity.AboutActivity;
import com.gartatec.ui.activity.MainActivity;
import com.gartatec.ui.activity.NumSafeActivity;
import com.gartatec.ui.activity.UserActivity;
import com.gartatec.ui.base.BaseFragment;
import com.gartatec.utils.ActivityUtils;

/**
 * 我的: the user's name, the four resolve counts and the rows to the user's own screens.
 */
public class MeFragment extends BaseFragment {
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_submit_num)
    TextView mTvSubmitNum;
    @BindView(R.id.tv_audit_num)
    TextView mTvAuditNum;
    @BindView(R.id.tv_cancel_num)
    TextView mTvCancelNum;
    @BindView(R.id.tv_all_num)
    TextView mTvAllNum;

    /**
     * Kept so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    /**
     * Counts by ResolveFragment tab index (待提交, 待审核, 被取消, 全部). They are kept because a list
     * may report before this page's view exists.
     */
    private int[] nums = new int[4];

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding happens here, before onViewCreated and initData, which both use the fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // "userName" is put by LoginActivity when it starts MainActivity.
        mTvUserName.setText(getActivity().getIntent().getStringExtra("userName"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows every cached count, including ones set while no view existed; a new fragment shows
        // 0 in all four.
        for (int type = 0; type < nums.length; type++) {
            showNum(type);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null again, and setUnReaderNum relies on that to skip
        // the views.
        unbinder.unbind();
    }

    /**
     * type is the ResolveFragment tab index, from 0 to 3.
     */
    public void setUnReaderNum(int type, int num) {
        // Stored even without a view. A type outside 0 to 3 throws ArrayIndexOutOfBoundsException
        // here, before anything is shown.
        nums[type] = num;
        // mTvAllNum stands for all four views: they are bound and cleared together, so one null
        // check covers them.
        if (mTvAllNum != null) {
            showNum(type);
        }
    }

    private void showNum(int type) {
        // The array order must match the order of nums, from 待提交 at 0 to 全部 at 3. For example,
        // showNum(2) writes nums[2] into mTvCancelNum.
        TextView[] views = {mTvSubmitNum, mTvAuditNum, mTvCancelNum, mTvAllNum};
        views[type].setText(String.valueOf(nums[type]));
    }

    @OnClick({R.id.tv_submit_num, R.id.tv_audit_num, R.id.tv_cancel_num, R.id.tv_all_num,
            R.id.lay_user, R.id.lay_num_safe, R.id.lay_about})
    public void onClick(View view) {
        // The second setCurrentTab argument follows the order of nums, so tv_cancel_num goes to
        // sub-tab 2. The casts hold only while the host is MainActivity.
        switch (view.getId()) {
            // A count leads to its tab on the first page.
            case R.id.tv_submit_num:
                ((MainActivity) getActivity()).setCurrentTab(0, 0);
                break;
            case R.id.tv_audit_num:
                ((MainActivity) getActivity()).setCurrentTab(0, 1);
                break;
            case R.id.tv_cancel_num:
                ((MainActivity) getActivity()).setCurrentTab(0, 2);
                break;
            case R.id.tv_all_num:
                ((MainActivity) getActivity()).setCurrentTab(0, 3);
                break;
            case R.id.lay_user:
                ActivityUtils.startActivity(getActivity(), UserActivity.class);
                break;
            case R.id.lay_num_safe:
                ActivityUtils.startActivity(getActivity(), NumSafeActivity.class);
                break;
            case R.id.lay_about:
                ActivityUtils.startActivity(getActivity(), AboutActivity.class);
                break;
        }
    }
}
