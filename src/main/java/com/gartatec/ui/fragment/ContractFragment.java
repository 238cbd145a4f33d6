/*
 * Shows a list of entries built from the provinces string array in a RecyclerView, together with
 * an IndexBar, a SuspensionDecoration and a divider, and opens NewSupplierActivity from the title
 * bar's right button. initView binds the views, initViews wires the adapter, decorations and index
 * bar to one shared contractList, and initData posts a delayed task that fills that list and
 * pushes it to all of them. onDestroyView withdraws that task if it is still pending, then unbinds
 * the views.
 */
package com.gartatec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatec.R;
import com.gartatec.adapter.DividerItemDecoration;
import com.gartatec.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.gartatec.adapter.SuspensionDecoration;
import com.gartatec.adapter.ViewHolder;
import com.gartatec.bean.Contract;
import com.gartatec.ui.activity.NewSupplierActivity;
import com.gartatec.ui.base.BaseFragment;
import com.gartatec.utils.ActivityUtils;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商
 */
public class ContractFragment extends BaseFragment {
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.rv_contract)
    RecyclerView rvContract;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;

    Unbinder unbinder;

    private ContractAdapter contractAdapter;

    /**
     * The one list instance handed to the adapter, the decoration and the index bar; only the
     * delayed task adds to it.
     */
    private List<Contract> contractList = new ArrayList<>();
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    /**
     * The delayed fill of initData; onDestroyView takes it back if it has not run yet.
     */
    private Runnable fillList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contract, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // The task dereferences contractAdapter, mHeaderAdapter and mDecoration, which initViews
        // creates, so initViews must have run before the task fires 200 ms after posting.
        getActivity().getWindow().getDecorView().postDelayed(fillList = new Runnable() {
            @Override
            public void run() {
                String[] data = getResources().getStringArray(R.array.provinces);
                // Rows are appended without clearing the list first, so each run adds one Contract
                // per array entry, named by that entry.
                for (String aData : data) {
                    Contract cityBean = new Contract();
                    cityBean.setName(aData);
                    contractList.add(cityBean);
                }

                //设置原数据
                indexBar.setmSourceDatas(contractList)//设置数据
                        .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())//设置HeaderView数量
                        .invalidate();
                // The adapter, the wrapper adapter and the decoration are all refreshed with the
                // same list once it is full.
                contractAdapter.setNewData(contractList);
                mHeaderAdapter.notifyDataSetChanged();
                mDecoration.setmDatas(contractList);


            }
        }, 200);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }



    private void initViews() {
        mTvTitle.setText("供应商");
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.add_selector);
        contractAdapter = new ContractAdapter(R.layout.item_contract,contractList);
        // The layout manager is kept in mManager so that the index bar can be given it below.
        rvContract.setLayoutManager(mManager = new LinearLayoutManager(getActivity()));

        // The wrapper's header rows show a String in tvContract, and its header count is passed to
        // the decoration and the index bar.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(contractAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                holder.setText(R.id.tvContract, (String) o);
            }
        };
        rvContract .setAdapter(contractAdapter);

        rvContract .addItemDecoration(mDecoration = new SuspensionDecoration(getActivity(), contractList)

                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));

        //如果add两个，那么按照先后顺序，依次渲染。
        rvContract.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引  及需要在/通过indexbar之后的 index和原始的index对应上
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    @OnClick({R.id.right})
    public void onClick(View view){
        switch (view.getId()){
            // The right button opens NewSupplierActivity with no request code.
            case R.id.right:
                //添加供应商
                ActivityUtils.startActivity(getActivity(), NewSupplierActivity.class);
            break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind means a pending fill never touches the views after they are
        // released; once the task has run, this call removes nothing.
        getActivity().getWindow().getDecorView().removeCallbacks(fillList);
        unbinder.unbind();
    }

    /**
     * Binds each Contract's name into tvContract, the same view that the header rows use.
     */
    private class ContractAdapter extends BaseQuickAdapter<Contract, BaseViewHolder> {

        public ContractAdapter(@LayoutRes int layoutResId, @Nullable List<Contract> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Contract item) {
            helper.setText(R.id.tvContract,item.getName());
        }

    }
}
