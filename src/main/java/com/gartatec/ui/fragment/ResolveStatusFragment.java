/*
 * Loads resolve records for one tab and shows them in a RecyclerView with pull-to-refresh,
 * load-more and a loading layout that has a retry action. loadData builds a JSON request from a
 * date range, the page number and a filter whose shape depends on the operation. It sends the
 * request through ApiClient on an IO thread and handles the reply on the main thread. A first page
 * replaces the list and later pages are appended. After each load the row count goes to this tab's
 * badge and to MainActivity. Tapping a row or its edit button opens an edit or detail screen,
 * started with the parent fragment so that the parent's onActivityResult can call refreshData.
 */
package com.gartatec.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.ResolveList;
import com.gartatec.constant.Constant;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.activity.MainActivity;
import com.gartatec.ui.activity.ResolveDetailActivity;
import com.gartatec.ui.activity.ResolveEditActivity;
import com.gartatec.ui.base.BaseFragment;
import com.gartatec.utils.ActivityUtils;
import com.gartatec.utils.StringUtils;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ResolveStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_resolve)
    RecyclerView rvResolve;
    @BindView(R.id.loading)
    LoadingLayout loading;
    Unbinder unbinder;
    /**
     * The requests of the present view, disposed in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ResolveAdapter resolveAdapter;
    private List<ResolveList.Rows> resolveLists = new ArrayList<>();
    /**
     * Next page to request. Load-more increments it before the call, and refresh, retry and
     * refreshData reset it to 1 before initData.
     */
    private int page = 1;
    private Date toDate;
    private Date fromDate;
    /**
     * The parent's tab strip, used only for this page's badge.
     */
    private SlidingTabLayout tab;
    /**
     * The operation picks the filter shape in loadData, the badge position, and whether rows offer
     * the edit button.
     */
    private Constant.Operation operation;
    private List<Integer> status;
    private List<Integer> auditStatus;

    /**
     * All settings come only from this constructor. The tab strip is shared with the parent, and
     * the two lists are stored as given.
     */
    @SuppressLint("ValidFragment")
    public ResolveStatusFragment(SlidingTabLayout tab, Constant.Operation operation, List<Integer> status, List<Integer> auditStatus) {
        this.tab = tab;
        this.operation = operation;
        this.status = status;
        this.auditStatus = auditStatus;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resolve_status, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The range is computed each time the view is created. Day 15 of a month as toDate gives
        // day 16 of the month before as fromDate.
        Calendar calendar = Calendar.getInstance();
        toDate = calendar.getTime();
        // default range: from one month ago (plus a day) up to now
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DATE, 1);
        fromDate = calendar.getTime();
        return view;
    }

    @Override
    protected void initData() {
        // The loading state covers the list until onNext calls showContent. The loading layout is
        // also handed to MyObserver.
        loading.showLoading();
        // initData loads the current page, not page 1, so callers reset page first. Passing false
        // makes the reply replace the list.
        loadData(page, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The adapter starts on resolveLists. onNext later swaps in the reply's list with
        // setNewData.
        resolveAdapter = new ResolveAdapter(R.layout.item_resolve_list, resolveLists);
        resolveAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvResolve.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binding first lets setEmptyView below inflate its layout id against the RecyclerView.
        resolveAdapter.bindToRecyclerView(rvResolve);
        resolveAdapter.setEmptyView(R.layout.view_empty);
        refreshLayout.setOnRefreshListener(this);
        resolveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The field is raised before the call, so the request asks for the next page.
                page++;
                loadData(page, true);
            }
        });
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over from the first page with the full loading state.
                page = 1;
                initData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still on their way would find the views unbound: they are dropped, and initData
        // loads again when the view is made anew.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
        // The swipe spinner is stopped at once. The loading layout shown by initData shows the
        // progress instead.
        refreshLayout.setRefreshing(false);
    }

    /**
     * The page parameter shadows the field. loadMore decides whether onNext appends or replaces.
     */
    private void loadData(int page, final boolean loadMore) {
        Gson gson = new Gson();
        JSONObject json = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        List<FilterItem> filtersItems = new ArrayList<>();
        List<FilterItem> quotationFilters = new ArrayList<>();
        List<FilterItem> auditFilters = new ArrayList<>();
        try {
            json.put("page", page);
            json.put("pageSize", URLs.PageSize);
            filter.put("logic", "and");
            // The first two filters, a lower and an upper bound on the quoted date, come first in
            // every branch. The logic "and" on the outer filter joins all entries.
            filtersItems.add(new FilterItem("fromQuotedDate", "gte", StringUtils.getStringTime(fromDate), null, null));
            filtersItems.add(new FilterItem("toQuotedDate", "lte", StringUtils.getStringTime(toDate), null, null));
            String filterStr;
            JSONObject filterObj;
            switch (operation) {
                case SUBMIT:
                case AUDIT:
                    // For the SUBMIT page, the status values 0, 2 and 1 become three equality
                    // items in one "or" group, and audit value 0 becomes a one-item group. The
                    // filter is then: date range and (status 0 or 2 or 1) and audit 0.
                    for (int i = 0; i < status.size(); i++) {
                        quotationFilters.add(new FilterItem("quotationStatus", "eq", String.valueOf(status.get(i)), null, null));
                    }
                    filtersItems.add(new FilterItem(null, null, null, "or", quotationFilters));
                    for (int i = 0; i < auditStatus.size(); i++) {
                        auditFilters.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                    }
                    filtersItems.add(new FilterItem(null, null, null, "or", auditFilters));
                    // Each FilterItem goes through a Gson string into a JSONObject, because the
                    // outer array is an org.json JSONArray. Gson leaves null fields out by
                    // default, so a group item carries only its logic and its list.
                    for (int i = 0; i < filtersItems.size(); i++) {
                        filterStr = gson.toJson(filtersItems.get(i));
                        filterObj = new JSONObject(filterStr);
                        filters.put(i, filterObj);
                    }

                    filter.put("filters", filters);
                    json.put("filter", filter);
                    break;
                // Unlike the branch above, this one puts the audit group first and adds each group
                // only when it is non-empty. With status [4] and no audit values, the filters are
                // the two dates and (status 4).
                case CANCEL: {
                    for (int i = 0; i < auditStatus.size(); i++) {
                        auditFilters.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                    }
                    if (!auditFilters.isEmpty()) {
                        filtersItems.add(new FilterItem(null, null, null, "or", auditFilters));
                    }
                    for (int i = 0; i < status.size(); i++) {
                        quotationFilters.add(new FilterItem("quotationStatus", "eq", String.valueOf(status.get(i)), null, null));
                    }
                    if (!quotationFilters.isEmpty()) {
                        filtersItems.add(new FilterItem(null, null, null, "or", quotationFilters));
                    }
                    for (int i = 0; i < filtersItems.size(); i++) {
                        filterStr = gson.toJson(filtersItems.get(i));
                        filterObj = new JSONObject(filterStr);
                        filters.put(i, filterObj);
                    }
                    filter.put("filters", filters);
                    json.put("filter", filter);
                    break;
                }
                case ALL:
                    // only the date range filters
                    for (int i = 0; i < filtersItems.size(); i++) {
                        filterStr = gson.toJson(filtersItems.get(i));
                        filterObj = new JSONObject(filterStr);
                        filters.put(i, filterObj);
                    }
                    filter.put("filters", filters);
                    json.put("filter", filter);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is the JSON text. The subscription is kept in disposables so that
        // onDestroyView can drop a reply still in flight.
        disposables.add(ApiClient.getApi().getResolveList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyObserver<ResolveList>(loading) {
                    @Override
                    public void onNext(ResolveList resolveList) {
                        // An empty later page tells the adapter there is nothing more to load.
                        // Otherwise the rows are appended, and the load-more footer is reset for
                        // the next request.
                        if (loadMore) {
                            if (resolveList.getRows().isEmpty()) {
                                resolveAdapter.loadMoreEnd();
                            } else {
                                resolveAdapter.addData(resolveList.getRows());
                                resolveAdapter.loadMoreComplete();
                                // The badge gets the size of resolveLists, the list the adapter
                                // was last given.
                                setUnReaderMsg(resolveLists.size());
                            }
                        } else {
                            // The field now points at the reply's list, so later counts and
                            // appends refer to that list.
                            resolveLists = resolveList.getRows();
                            resolveAdapter.setNewData(resolveLists);
                            loading.showContent();
                            setUnReaderMsg(resolveLists.size());
                        }
                    }
                }));
    }

    /**
     * The positions 0 to 3 follow the page order in ResolveFragment.initData, so each page badges
     * its own tab.
     */
    private void setUnReaderMsg(int num) {
        switch (operation) {
            case SUBMIT: {
                setUnReaderNum(0, num);
                break;
            }
            case AUDIT: {
                setUnReaderNum(1, num);
                break;
            }
            case CANCEL: {
                setUnReaderNum(2, num);
                break;
            }
            case ALL: {
                setUnReaderNum(3, num);
                break;
            }
        }
    }

    /**
     * A positive count shows a number badge with fixed margins, and zero hides it. In both cases
     * the count is also passed to MainActivity, which must be the host activity.
     */
    private void setUnReaderNum(int position, int num) {
        if (num > 0) {
            tab.showMsg(position, num);
            tab.setMsgMargin(position, 0, 10);
        } else {
            tab.hideMsg(position);
        }
        ((MainActivity) getActivity()).setUnReaderNum(position, num);
    }

    /**
     * Called by ResolveFragment.onActivityResult after an OK result. It reloads from page 1 and
     * replaces the list.
     */
    public void refreshData() {
        page=1;
        initData();
    }

    /**
     * This is an inner class, so convert reads the page's operation and lists directly.
     */
    private class ResolveAdapter extends BaseQuickAdapter<ResolveList.Rows, BaseViewHolder> {

        public ResolveAdapter(@LayoutRes int layoutResId, @Nullable List<ResolveList.Rows> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ResolveList.Rows item) {
            helper.setText(R.id.Num, "分解单号:" + item.getNumber());
            helper.setText(R.id.quote_date, "报价日期:" + StringUtils.getStringDate(item.getQuotedOn(), 1));
            helper.setText(R.id.resolve_date, "分解日期:" + StringUtils.getStringDate(item.getResolvedOn(), 1));
            helper.setText(R.id.tv_quote_num, "报价单号:" + item.getQuotationNumber());
            helper.setText(R.id.tv_inquirer, "询价人:" + item.getInquirer());
            helper.setText(R.id.tv_department, "负责部门:" + item.getDepartment());
            // The quantities of all items are summed. Two items with quantities 3 and 5 give
            // "共2项(8件)".
            int number = 0;
            for (int i = 0; i < item.getItems().size(); i++) {
                number = number + item.getItems().get(i).getQuantity();
            }
            final String infoText = "共" + item.getItems().size() + "项(" + number + "件)";
            helper.setText(R.id.textView_info, infoText);
            // The operation is fixed for this adapter, so a recycled row never needs the edit
            // button shown again.
            if (operation != Constant.Operation.SUBMIT) {
                helper.setVisible(R.id.btn_edit_resolve, false);
                helper.setVisible(R.id.line, false);
            }
            helper.setOnClickListener(R.id.btn_edit_resolve, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit code here and the detail code below are the codes
                    // ResolveFragment.onActivityResult reloads on.
                    ActivityUtils.startActivity(getParentFragment(), ResolveEditActivity.class, new HashMap<String, Object>() {{
                        put("data", item);
                        put("status", status);
                    }}, Constant.ResolveEditRequestCode);
                }
            });
            // On the SUBMIT page a row tap opens the editor, as the edit button does. On other
            // pages it opens the detail screen with the operation and both status lists.
            helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operation != Constant.Operation.SUBMIT) {
                        ActivityUtils.startActivity(getParentFragment(), ResolveDetailActivity.class, new HashMap<String, Object>() {{
                            put("auditStatus", auditStatus);
                            put("status", status);
                            put("data", item);
                            put("operation", operation);
                        }}, Constant.ResolveDetailRequestCode);
                    } else {
                        ActivityUtils.startActivity(getParentFragment(), ResolveEditActivity.class, new HashMap<String, Object>() {{
                            put("status", status);
                            put("data", item);
                        }}, Constant.ResolveEditRequestCode);
                    }
                }
            });
            // With exactly one item, its code, name and customer code are shown, each hidden when
            // null or empty, and only the first image slot is visible.
            if (item.getItems().size() == 1) {
                helper.setVisible(R.id.layout_pro_msg, true);
                helper.setVisible(R.id.img_product1, true);
                helper.setVisible(R.id.img_product2, false);
                helper.setVisible(R.id.img_product3, false);
                if (item.getItems().get(0).getProductCode() != null && !item.getItems().get(0).getProductCode().isEmpty()) {
                    helper.setVisible(R.id.textView_pro_code, true);
                    helper.setText(R.id.textView_pro_code, item.getItems().get(0).getProductCode());
                } else {
                    helper.setVisible(R.id.textView_pro_code, false);
                }
                if (item.getItems().get(0).getProductName() != null && !item.getItems().get(0).getProductName().isEmpty()) {
                    helper.setVisible(R.id.textView_pro_name, true);
                    helper.setText(R.id.textView_pro_name, item.getItems().get(0).getProductName());
                } else {
                    helper.setVisible(R.id.textView_pro_name, false);
                }
                if (item.getItems().get(0).getCustomCode() != null && !item.getItems().get(0).getCustomCode().isEmpty()) {
                    helper.setVisible(R.id.tv_customer_code, true);
                    helper.setText(R.id.tv_customer_code, item.getItems().get(0).getCustomCode());
                } else {
                    helper.setVisible(R.id.tv_customer_code, false);
                }
                // The image is loaded only when the URL is non-empty; else the placeholder takes
                // the place of what a recycled row showed.
                if (!StringUtils.isEmpty(item.getItems().get(0).getImageUrl())) {
                    Glide.with(getActivity())
                            .load(item.getItems().get(0).getImageUrl())
                            .placeholder(R.drawable.ic_placeholder)
                            .override(150, 150)
                            .centerCrop()
                            .into((ImageView) helper.getView(R.id.img_product1));
                } else {
                    Glide.clear((ImageView) helper.getView(R.id.img_product1));
                    helper.setImageResource(R.id.img_product1, R.drawable.ic_placeholder);
                }
            } else {
                // This branch handles zero items as well as two or more. The text block is hidden
                // and only thumbnails are shown.
                helper.setVisible(R.id.layout_pro_msg, false);
                ImageView mImgs[] = {(ImageView) helper.getView(R.id.img_product1), (ImageView) helper.getView(R.id.img_product2),
                        (ImageView) helper.getView(R.id.img_product3)};
                // At most three thumbnails are shown. Five items show 3, two items show 2, and no
                // items shows none: the slots past the count are hidden, and a slot without a URL
                // shows the placeholder, whatever a recycled row left in them.
                int num = 3;
                if (item.getItems().size() < 3) {
                    num = item.getItems().size();
                }
                for (int i = 0; i < num; i++) {
                    mImgs[i].setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(item.getItems().get(i).getImageUrl())) {
                        Glide.with(getActivity())
                                .load(item.getItems().get(i).getImageUrl())
                                .placeholder(R.drawable.ic_placeholder)
                                .into(mImgs[i]);
                    } else {
                        Glide.clear(mImgs[i]);
                        mImgs[i].setImageResource(R.drawable.ic_placeholder);
                    }
                }
                // INVISIBLE, unlike GONE, keeps the slot's space, so the visible thumbnails stay
                // in place.
                for (int i = num; i < mImgs.length; i++) {
                    mImgs[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
