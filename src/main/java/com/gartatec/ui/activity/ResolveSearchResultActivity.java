/*
 * Shows a paged, filterable list of resolve records loaded from the server. Search criteria arrive
 * as Intent extras and are stored in params and two status lists. loadData turns them into a JSON
 * body with a nested "and" filter and posts it, and each response either replaces or extends the
 * adapter's rows. A right-side drawer holds filter inputs, and confirming rebuilds params and the
 * status lists from them, then reloads from page 1. The page counter is shared by refresh, retry,
 * load-more and confirm, and tapping a row opens a detail screen.
 */
package com.gartatec.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.ResolveList;
import com.gartatec.constant.Constant;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ActivityUtils;
import com.gartatec.utils.StringUtils;
import com.gartatec.utils.UIUtils;
import com.gartatec.view.SelectMultiCheckGroup;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolveSearchResultActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.recycler_result)
    RecyclerView mListResult;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.lay_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.edit_num)
    EditText mEditNum;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_supplier)
    EditText mEditSupplier;
    @BindView(R.id.edit_date_form)
    EditText mEditDateFrom;
    @BindView(R.id.edit_date_to)
    EditText mEditDateTo;
    @BindView(R.id.select_audio_status_group)
    SelectMultiCheckGroup audit_Status;
    @BindView(R.id.select_quote_status_group)
    SelectMultiCheckGroup quote_Status;

    @BindView(R.id.right)
    TextView right;
    private Unbinder unbinder;
    private ResultAdapter adapter;
    /**
     * Rows currently shown. A first-page response replaces this reference, while load-more appends
     * through the adapter instead of touching this field.
     */
    private List<ResolveList.Rows> resultLists = new ArrayList<>();
    /**
     * Maps a server field name to the user's text. The date keys "fromQuotedDate" and
     * "toQuotedDate" become "gte" and "lte" filters, and every other key becomes a "contains"
     * filter. It is empty when no text criterion was given.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * 1-based page number sent with each request. Refresh, retry and confirm set it back to 1, and
     * each load-more request increments it before loading.
     */
    private int page = 1;
    /**
     * Labels for the quote status check group, in the index order used by its selections.
     */
    private List<String> quoteStatuses = Arrays.asList("待报价", "不报价", "已报价", "已取消");
    /**
     * Labels for the audit status check group, in the index order used by its selections.
     */
    private List<String> auditStatuses = Arrays.asList("待提交", "待审核", "已审核");
    /**
     * Selected quote statuses sent to the server. Selection index 3 is replaced by 4 both in
     * initViews and in resetParams.
     */
    private List<Integer> quotationStatus;
    /**
     * Selected audit statuses sent to the server as they are. They are set from the Intent in
     * initViews and from the check group in resetParams.
     */
    private List<Integer> auditStatus;
    /**
     * The list reference taken from the Intent in initViews, after the index replacement.
     * resetParams reassigns quotationStatus but never this field, so resetAll reselects the
     * starting statuses.
     */
    private List<Integer> resetQuotationStatus;
    /**
     * Starting audit selection that resetAll restores. It is the same reference read from the
     * Intent, kept after resetParams reassigns auditStatus.
     */
    private List<Integer> resetAuditStatus;
    /**
     * Default start date shown in the drawer: today minus one month plus one day, formatted by
     * StringUtils.
     */
    private String fromDate;
    /**
     * Default end date shown in the drawer: today, formatted by StringUtils.
     */
    private String toDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        // Binding must come before initViews, because every @BindView field is null until
        // ButterKnife.bind runs.
        unbinder = ButterKnife.bind(this);
        initViews();
        // initDatas must follow initViews, since loadData reads params, the status lists and the
        // adapter that initViews sets up.
        initDatas();
    }

    private void initDatas() {
        // Shows the loading state until onNext calls showContent. The observer is also given
        // loadingLayout.
        loadingLayout.showLoading();
        loadData(page, false);
    }

    /**
     * Builds {"page", "pageSize", "filter": {"logic": "and", "filters": [...]}} and posts it. Each
     * params entry becomes one flat FilterItem. Each non-empty status list becomes one FilterItem
     * with logic "or" that nests one "eq" item per status. For example, params {supplier: "A"}
     * with quotationStatus [0, 4] and no audit statuses gives filters [supplier contains A,
     * or(quotationStatus eq 0, quotationStatus eq 4)]. When params and both lists are empty, no
     * "filter" key is written at all.
     */
    private void loadData(int page, boolean loadMore) {
        Gson gson = new Gson();
        JSONObject json = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        try {
            // The page number comes from the argument, not the field, though every caller passes
            // the field.
            json.put("page", page);
            json.put("pageSize", URLs.PageSize);
            filter.put("logic", "and");
            // No text criteria. A filter is built only from the status lists.
            if (params.isEmpty()) {
                ArrayList<FilterItem> statusFilters = new ArrayList<>();
                // Only audit statuses are selected, so the filters array gets a single "or" group.
                // If both lists are empty, nothing is added.
                if (quotationStatus.isEmpty()) {
                    if (!auditStatus.isEmpty()) {
                        for (int i = 0; i < auditStatus.size(); i++) {
                            FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                            statusFilters.add(filterItem);
                        }
                        // The FilterItem constructor arguments go field, operator, value, logic,
                        // nested items. A group item leaves the first three null and carries "or"
                        // plus the list of "eq" items.
                        FilterItem filterItem = new FilterItem(null, null, null, "or", statusFilters);
                        // Gson serializes the FilterItem, and the string is reparsed as a
                        // JSONObject so it can be placed in the org.json array.
                        String s = gson.toJson(filterItem);
                        JSONObject jsonObj = new JSONObject(s);
                        filters.put(jsonObj);
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    }
                } else {
                    // Only quote statuses are selected: one "or" group of quotationStatus "eq"
                    // items.
                    if (auditStatus.isEmpty()) {
                        for (int i = 0; i < quotationStatus.size(); i++) {
                            FilterItem filterItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                            statusFilters.add(filterItem);
                        }
                        FilterItem filterItem = new FilterItem(null, null, null, "or", statusFilters);
                        String s = gson.toJson(filterItem);
                        JSONObject jsonObj = new JSONObject(s);
                        filters.put(jsonObj);
                        filter.put("filters", filters);
                        json.put("filter", filter);

                    } else {
                        // Both status lists are non-empty. They become two "or" groups, quotation
                        // first and then audit, which the outer "and" combines.
                        ArrayList<FilterItem> quotationFilters = new ArrayList<>();
                        ArrayList<FilterItem> auditFilters = new ArrayList<>();
                        ArrayList<FilterItem> allFilters = new ArrayList<>();
                        for (int i = 0; i < quotationStatus.size(); i++) {
                            FilterItem item = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                            quotationFilters.add(item);
                        }
                        FilterItem item = new FilterItem(null, null, null, "or", quotationFilters);
                        allFilters.add(item);
                        for (int i = 0; i < auditStatus.size(); i++) {
                            FilterItem auditItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                            auditFilters.add(auditItem);
                        }
                        FilterItem auditTotal = new FilterItem(null, null, null, "or", auditFilters);
                        allFilters.add(auditTotal);
                        // put(i, ...) with i counting from 0 fills the array in list order, the
                        // same as appending.
                        for (int i = 0; i < allFilters.size(); i++) {
                            String s = gson.toJson(allFilters.get(i));
                            JSONObject jsonObj = new JSONObject(s);
                            filters.put(i, jsonObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    }
                }
            } else {
                // Text criteria exist, so the params entries come first in each case below,
                // followed by any status groups.
                if (quotationStatus.isEmpty()) {
                    if (auditStatus.isEmpty()) {
                        ArrayList<FilterItem> inputFilter = new ArrayList<>();
                        // HashMap iteration order is not fixed, so the order of the text filters
                        // in the array can vary between requests.
                        for (Map.Entry entry : params.entrySet()) {
                            FilterItem filterItem;
                            // The date keys get range operators and every other key gets
                            // "contains". This same three-way choice is repeated in the two
                            // branches below.
                            if (entry.getKey().equals("fromQuotedDate")) {
                                filterItem = new FilterItem((String) entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                            } else if (entry.getKey().equals("toQuotedDate")) {
                                filterItem = new FilterItem((String) entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                            } else {
                                filterItem = new FilterItem((String) entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                            }
                            inputFilter.add(filterItem);
                        }
                        for (int i = 0; i < inputFilter.size(); i++) {
                            String s = gson.toJson(inputFilter.get(i));
                            JSONObject jsonObj = new JSONObject(s);
                            filters.put(i, jsonObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    } else {
                        // Text criteria plus audit statuses only: the flat text items, then one
                        // audit "or" group.
                        ArrayList<FilterItem> allFilter = new ArrayList<>();
                        for (Map.Entry entry : params.entrySet()) {
                            FilterItem filterItem;
                            if (entry.getKey().equals("fromQuotedDate")) {
                                filterItem = new FilterItem((String) entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                            } else if (entry.getKey().equals("toQuotedDate")) {
                                filterItem = new FilterItem((String) entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                            } else {
                                filterItem = new FilterItem((String) entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                            }
                            allFilter.add(filterItem);
                        }
                        ArrayList<FilterItem> auditFilter = new ArrayList<>();
                        for (int i = 0; i < auditStatus.size(); i++) {
                            FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                            auditFilter.add(filterItem);
                        }
                        FilterItem auditItem = new FilterItem(null, null, null, "or", auditFilter);
                        allFilter.add(auditItem);
                        for (int i = 0; i < allFilter.size(); i++) {
                            String s = gson.toJson(allFilter.get(i));
                            JSONObject jsonObj = new JSONObject(s);
                            filters.put(i, jsonObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    }

                } else {
                    // Text criteria plus at least one quote status. When both lists are selected,
                    // the audit group is added before the quotation group, the reverse of the
                    // order used when params is empty.
                    ArrayList<FilterItem> allFilter = new ArrayList<>();
                    for (Map.Entry entry : params.entrySet()) {
                        FilterItem filterItem;
                        if (entry.getKey().equals("fromQuotedDate")) {
                            filterItem = new FilterItem((String) entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                        } else if (entry.getKey().equals("toQuotedDate")) {
                            filterItem = new FilterItem((String) entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                        } else {
                            filterItem = new FilterItem((String) entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                        }
                        allFilter.add(filterItem);
                    }
                    // No audit statuses, so the quote "or" group is the only status group added.
                    if (auditStatus.isEmpty()) {
                        ArrayList<FilterItem> quotationFilter = new ArrayList<>();
                        for (int i = 0; i < quotationStatus.size(); i++) {
                            FilterItem quotationItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                            quotationFilter.add(quotationItem);
                        }
                        FilterItem statusItem = new FilterItem(null, null, null, "or", quotationFilter);
                        allFilter.add(statusItem);
                    } else {
                        ArrayList<FilterItem> auditFilters = new ArrayList<>();
                        ArrayList<FilterItem> quotationFilters = new ArrayList<>();
                        for (int i = 0; i < auditStatus.size(); i++) {
                            FilterItem auditItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                            auditFilters.add(auditItem);
                        }
                        // This local named auditStatus shadows the field within this block only.
                        // The field keeps the list of codes.
                        FilterItem auditStatus = new FilterItem(null, null, null, "or", auditFilters);
                        allFilter.add(auditStatus);
                        for (int i = 0; i < quotationStatus.size(); i++) {
                            FilterItem quotationItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                            quotationFilters.add(quotationItem);
                        }
                        FilterItem quotationTotal = new FilterItem(null, null, null, "or", quotationFilters);
                        allFilter.add(quotationTotal);
                    }
                    // Every collected item is serialized in order into the filters array under the
                    // outer "and".
                    for (int i = 0; i < allFilter.size(); i++) {
                        String s = gson.toJson(allFilter.get(i));
                        JSONObject jsonObj = new JSONObject(s);
                        filters.put(i, jsonObj);
                    }
                    filter.put("filters", filters);
                    json.put("filter", filter);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed, and the request is still sent with
            // whatever had been put into json by then.
            e.printStackTrace();
        }
        // Posts the JSON as an application/json body. The call runs on the io scheduler, and
        // results are delivered on the main thread, where the views can be touched.
        ApiClient.getApi()
                .getResolveList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ResolveList>(loadingLayout) {
                    @Override
                    public void onNext(ResolveList resolveList) {
                        // For load-more, an empty page ends paging through loadMoreEnd, and a
                        // non-empty page is appended through the adapter before loadMoreComplete
                        // re-arms the listener.
                        if (loadMore) {
                            if (resolveList.getRows().isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(resolveList.getRows());
                                adapter.loadMoreComplete();
                                // The count in the title comes from resultLists.size().
                                mTvTitle.setText("搜索结果(" + resultLists.size() + ")");
                            }
                            // Returning here keeps an appended page from falling through and
                            // replacing the list below.
                            return;
                        }
                        // First page: the rows replace the whole list, the title shows their
                        // count, and the loading layout switches to the content view.
                        resultLists = resolveList.getRows();
                        adapter.setNewData(resultLists);
                        mTvTitle.setText("搜索结果(" + resultLists.size() + ")");
                        loadingLayout.showContent();
                    }
                });
    }

    private void initViews() {
        // Each text extra is optional. A null or empty value adds nothing to params.
        String number = getIntent().getStringExtra("number");
        String name = getIntent().getStringExtra("name");
        String supplier = getIntent().getStringExtra("supplier");
        String dateFrom = getIntent().getStringExtra("dateFrom");
        String dateTo = getIntent().getStringExtra("dateTo");
        // Quote statuses come under the key "quote_Status" and audit statuses under "audioStatus".
        // Either list may be absent.
        quotationStatus = getIntent().getIntegerArrayListExtra("quote_Status");
        // the selection index 3 is sent to the server as status 4
        if (quotationStatus != null && !quotationStatus.isEmpty()) {
            // Only the first 3 is replaced, because indexOf returns the first match.
            if (quotationStatus.contains(3))
                quotationStatus.set(quotationStatus.indexOf(3), 4);
        }
        auditStatus = getIntent().getIntegerArrayListExtra("audioStatus");
        // These are plain reference copies of the Intent lists, not new lists.
        resetQuotationStatus = quotationStatus;
        resetAuditStatus = auditStatus;
        if (number != null && !number.isEmpty()) {
            params.put("orderNumber", number);
        }
        if (name != null && !name.isEmpty()) {
            params.put("productSeriesOrCustomCode", name);
        }
        if (supplier != null && !supplier.isEmpty()) {
            params.put("supplier", supplier);
        }
        if (dateFrom != null && !dateFrom.isEmpty()) {
            params.put("fromQuotedDate", dateFrom);
        }
        if (dateTo != null && !dateTo.isEmpty()) {
            params.put("toQuotedDate", dateTo);
        }
        mTvTitle.setText("搜索结果");
        mTvBack.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.ic_screen_bar);
        // Locked closed, the drawer cannot be opened by a swipe. The right button still opens it
        // programmatically through openDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        quote_Status.initData(quoteStatuses);
        audit_Status.initData(auditStatuses);
        // The adapter is built on the initial empty resultLists. loadData supplies the data later
        // through setNewData.
        adapter = new ResultAdapter(R.layout.search_result_item, resultLists);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mListResult.setLayoutManager(new LinearLayoutManager(this));
        mListResult.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Each load-more request advances page and appends the result instead of replacing it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData(page, true);
            }
        });
        // Retry after a failed load starts again from page 1 with the loading view.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                initDatas();
            }
        });
        // Preselects both check groups with the incoming status lists, so the drawer starts from
        // the search that opened this screen.
        quote_Status.setSelected(quotationStatus);
        audit_Status.setSelected(auditStatus);
        // Default range: today back to one month ago plus one day. For example, day 15 of a month
        // gives a start on day 16 of the previous month.
        Calendar calendar = Calendar.getInstance();
        toDate = StringUtils.getStringTime(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fromDate = StringUtils.getStringTime(calendar.getTime());
        // The inputs show the incoming dates when present and the defaults otherwise. The defaults
        // are not added to params until the user confirms.
        if (dateTo != null && !dateTo.isEmpty())
            mEditDateTo.setText(dateTo);
        else mEditDateTo.setText(toDate);
        if (dateFrom != null && !dateFrom.isEmpty())
            mEditDateFrom.setText(dateFrom);
        else mEditDateFrom.setText(fromDate);
    }

    @OnClick({R.id.back, R.id.right, R.id.img_date_from, R.id.img_date_to, R.id.btn_reset, R.id.btn_config})
    @Override
    public void onClick(View view) {
        // Every id listed in @OnClick is handled here. Any other id does nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                // Opens the locked drawer from code, which the lock mode still allows.
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.btn_reset:
                resetAll();
                break;
            case R.id.btn_config:
                // Confirm reads every drawer input and requires at least one non-empty criterion.
                String num = mEditNum.getText().toString();
                String name = mEditName.getText().toString();
                String supplier = mEditSupplier.getText().toString();
                String dateFrom = mEditDateFrom.getText().toString();
                String dateTo = mEditDateTo.getText().toString();
                List<Integer> quoteStatus = quote_Status.getSelectedAll();
                List<Integer> auditStatus = audit_Status.getSelectedAll();
                if (num.isEmpty() && name.isEmpty() && supplier.isEmpty() && dateFrom.isEmpty() && dateTo.isEmpty() && quoteStatus.isEmpty() && auditStatus.isEmpty()) {
                    UIUtils.makeToast("请填写筛选条件");
                } else {
                    // When both dates are set, the range is checked first. A start after the end,
                    // or a span over 12 months as counted by calInterval with unit "M", shows a
                    // toast, and break leaves the drawer open without reloading.
                    if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
                        if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) > 0) {
                            UIUtils.makeToast("结束时间不能小于开始时间！");
                            break;
                        }
                        // If the span check passes, the confirm sequence runs: rebuild params,
                        // reset the page and reload.
                        if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) <= 0) {
                            if (StringUtils.calInterval(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo), "M") > 12) {
                                UIUtils.makeToast("查询时间不能超过一年！");
                                break;
                            }
                            // resetParams must run before initDatas, because loadData reads params
                            // and the status lists. page is set to 1 so paging restarts on the new
                            // criteria.
                            resetParams();
                            page = 1;
                            initDatas();
                            mDrawerLayout.closeDrawer(Gravity.END, true);
                        }
                    } else {
                        // One or both dates are empty, so no range check is done and the search
                        // runs with whatever criteria are present.
                        resetParams();
                        page = 1;
                        initDatas();
                        mDrawerLayout.closeDrawer(Gravity.END, true);
                    }
                }
                break;
            case R.id.img_date_from:
                showTimerPicker(R.id.img_date_from, "开始时间");
                break;
            case R.id.img_date_to:
                showTimerPicker(R.id.img_date_to, "结束时间");
                break;
            default:
                break;
        }
    }

    /**
     * Restores the drawer inputs: text fields cleared, dates back to the defaults, statuses back
     * to the starting selection. It does not reload, so the list changes only after confirm.
     */
    private void resetAll() {
        mEditNum.setText("");
        mEditName.setText("");
        mEditSupplier.setText("");
        mEditDateFrom.setText(fromDate);
        mEditDateTo.setText(toDate);
        quote_Status.setSelected(resetQuotationStatus);
        audit_Status.setSelected(resetAuditStatus);
    }


    private void resetParams() {
        // Clearing first ensures a field the user has emptied no longer filters the next request.
        params.clear();
        if (!mEditNum.getText().toString().isEmpty()) {
            params.put("orderNumber", mEditNum.getText().toString());
        }
        if (!mEditName.getText().toString().isEmpty()) {
            params.put("productSeriesOrCustomCode", mEditName.getText().toString());
        }
        if (!mEditSupplier.getText().toString().isEmpty()) {
            params.put("supplier", mEditSupplier.getText().toString());
        }
        if (!mEditDateFrom.getText().toString().isEmpty()) {
            params.put("fromQuotedDate", mEditDateFrom.getText().toString());
        }
        if (!mEditDateTo.getText().toString().isEmpty()) {
            params.put("toQuotedDate", mEditDateTo.getText().toString());
        }
        // The quote selection gets the same replacement of index 3 by 4 as in initViews.
        quotationStatus = quote_Status.getSelectedAll();
        if (quotationStatus.contains(3))
            quotationStatus.set(quotationStatus.indexOf(3), 4);
        auditStatus = audit_Status.getSelectedAll();
    }

    /**
     * The id chooses which date field the chosen day is written into. Any other id leaves both
     * fields unchanged.
     */
    private void showTimerPicker(final int id, String title) {
        // The keyboard is hidden for both date fields so it does not cover the picker.
        UIUtils.hideSoftInput(this, mEditDateFrom.getWindowToken());
        UIUtils.hideSoftInput(this, mEditDateTo.getWindowToken());
        TimePickerView timer = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (id) {
                    case R.id.img_date_from:
                        mEditDateFrom.setText(StringUtils.getStringTime(date));
                        break;
                    case R.id.img_date_to:
                        mEditDateTo.setText(StringUtils.getStringTime(date));
                        break;
                    default:
                        break;
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText(title)
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .isCenterLabel(false)
                .build();
        // The picker always opens on today, not on the date already in the field.
        timer.setDate(Calendar.getInstance());
        timer.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it finish the
        // activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.END))
            mDrawerLayout.closeDrawer(Gravity.END, true);
        else finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, UIUtils decides whether the focused view's keyboard should be
        // hidden. The event is always passed on to the normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtils.isShouldHideInput(v, ev)) {

                UIUtils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        // The reload shows the loading layout, so the swipe spinner is stopped at once instead of
        // when the response arrives.
        page = 1;
        initDatas();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Binds one resolve record per row. Single-item records show a product detail block with one
     * image, and other records show a row of thumbnails.
     */
    private class ResultAdapter extends BaseQuickAdapter<ResolveList.Rows, BaseViewHolder> {

        private ResultAdapter(@LayoutRes int layoutResId, @Nullable List<ResolveList.Rows> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final ResolveList.Rows item) {
            // The dates are formatted by StringUtils.getStringDate with mode 1.
            holder.setText(R.id.Num, "分解单号:" + item.getNumber());
            holder.setText(R.id.date, "分解日期:" + StringUtils.getStringDate(item.getResolvedOn(), 1));
            holder.setText(R.id.tv_quote_num, "报价单号:" + item.getQuotationNumber());
            holder.setText(R.id.tv_quote_date, "报价日期:" + StringUtils.getStringDate(item.getQuotedOn(), 1));
            holder.setText(R.id.tv_inquirer, "询价人:" + item.getInquirer());
            holder.setText(R.id.tv_department, "负责部门:" + item.getDepartment());
            // Sums the quantities over all items. For example, quantities 2 and 3 give 2 items and
            // 5 pieces in the summary text.
            int number = 0;
            for (int i = 0; i < item.getItems().size(); i++) {
                number += item.getItems().get(i).getQuantity();
            }
            String str = "共" + item.getItems().size() + "项(" + number + "件)";
            holder.setText(R.id.textView_info, str);
            // Exactly one item: the detail block and the first image are shown, and images 2 and 3
            // are hidden.
            if (item.getItems().size() == 1) {
                holder.setVisible(R.id.layout_pro_msg, true);
                holder.setVisible(R.id.img_product1, true);
                holder.setVisible(R.id.img_product2, false);
                holder.setVisible(R.id.img_product3, false);
                // Each of the code, name and custom code views is shown only when its value is
                // non-null and non-empty. Otherwise it is hidden, so a recycled row shows no old
                // text.
                if (item.getItems().get(0).getProductCode() != null && !item.getItems().get(0).getProductCode().isEmpty()) {
                    holder.setVisible(R.id.textView_pro_code, true);
                    holder.setText(R.id.textView_pro_code, item.getItems().get(0).getProductCode());
                } else holder.setVisible(R.id.textView_pro_code, false);
                if (item.getItems().get(0).getProductName() != null && !item.getItems().get(0).getProductName().isEmpty()) {
                    holder.setVisible(R.id.textView_pro_name, true);
                    holder.setText(R.id.textView_pro_name, item.getItems().get(0).getProductName());
                } else holder.setVisible(R.id.textView_pro_name, false);
                if (item.getItems().get(0).getCustomCode() != null && !item.getItems().get(0).getCustomCode().isEmpty()) {
                    holder.setVisible(R.id.tv_customer_code, true);
                    holder.setText(R.id.tv_customer_code, item.getItems().get(0).getCustomCode());
                } else holder.setVisible(R.id.tv_customer_code, false);
                if (!StringUtils.isEmpty(item.getItems().get(0).getImageUrl())){
                    // The image is loaded with a placeholder, resized to 150 by 150 and
                    // center-cropped.
                    Glide.with(ResolveSearchResultActivity.this)
                            .load(item.getItems().get(0).getImageUrl())
                            .placeholder(R.drawable.ic_placeholder)
                            .override(150,150)
                            .centerCrop()
                            .into((ImageView) holder.getView(R.id.img_product1));
                } else {
                    // Clearing cancels any Glide load still pending on this recycled view, so it
                    // cannot overwrite the placeholder set next.
                    Glide.clear((ImageView) holder.getView(R.id.img_product1));
                    holder.setImageResource(R.id.img_product1, R.drawable.ic_placeholder);
                }
            } else {
                // Otherwise up to three thumbnails are shown, e.g. 5 items fill slots 1 to 3. The
                // slots past the count are hidden (all of them with zero items), and a slot
                // without a URL shows the placeholder, whatever a recycled row left in them.
                holder.setVisible(R.id.layout_pro_msg, false);
                ImageView[] mImgs = {holder.getView(R.id.img_product1), holder.getView(R.id.img_product2), holder.getView(R.id.img_product3)};
                // num is the lesser of 3 and the item count.
                int num = 3;
                if (item.getItems().size() < 3)
                    num = item.getItems().size();
                for (int i = 0; i < num; i++) {
                    mImgs[i].setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(item.getItems().get(i).getImageUrl())){
                        Glide.with(ResolveSearchResultActivity.this)
                                .load(item.getItems().get(i).getImageUrl())
                                .placeholder(R.drawable.ic_placeholder)
                                .into(mImgs[i]);
                    } else {
                        Glide.clear(mImgs[i]);
                        mImgs[i].setImageResource(R.drawable.ic_placeholder);
                    }
                }
                for (int i = num; i < mImgs.length; i++)
                    mImgs[i].setVisibility(View.GONE);
            }
            // Opens ResolveDetailActivity with this row's item and the activity's current status
            // lists, not values taken from the row.
            holder.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras map is an anonymous HashMap subclass filled in its instance
                    // initializer. Inside it, auditStatus and quotationStatus resolve to the
                    // activity's fields.
                    ActivityUtils.startActivity(ResolveSearchResultActivity.this, ResolveDetailActivity.class, new HashMap<String, Object>() {
                        {
                            put("auditStatus", auditStatus);
                            put("status", quotationStatus);
                            put("data", item);
                            put("operation", Constant.Operation.CUSTOM);
                        }
                    });
                }
            });

        }
    }
}
