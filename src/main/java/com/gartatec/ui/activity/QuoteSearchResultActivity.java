/*
 * Shows a paged, pull-to-refresh list of quotation orders that match search conditions passed in
 * the launching intent, and lets the user refine those conditions in a drawer on the end side.
 * Text and date conditions live in the params map, and status selections live in quotedStatus and
 * auditStatus; initViews fills both from the intent, and resetParams refills them from the drawer
 * when Confirm passes validation. loadData turns that shared state into a JSON filter tree, posts
 * it through ApiClient, and either replaces the adapter's rows or appends them for load-more. The
 * views must be bound and initViews must run before the first loadData, because the request reads
 * the status lists and the adapter that initViews creates.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.QuoteList;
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

/**
 * Implements the refresh listener itself so the SwipeRefreshLayout can call onRefresh directly.
 * The drawer views bound below hold the editable copy of the search conditions, while the fields
 * after them hold the copy that is actually sent.
 */
public class QuoteSearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.recycler_result)
    RecyclerView mListResult;
    @BindView(R.id.edit_num)
    EditText mEditNumber;
    @BindView(R.id.edit_name)
    EditText mEditCode;
    @BindView(R.id.edit_supplier)
    EditText mEditOrder;
    @BindView(R.id.edit_pro_name)
    EditText mEditProName;
    @BindView(R.id.edit_company)
    EditText mEditCompany;
    @BindView(R.id.edit_date_form)
    EditText mEditDateFrom;
    @BindView(R.id.edit_date_to)
    EditText mEditDateTo;
    @BindView(R.id.et_salesman)
    EditText mEditSaleMan;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Multi-select groups whose selections, read with getSelectedAll, become the quotation and
     * audit status filters; their labels come from quoteStatuses and auditStatuses.
     */
    @BindView(R.id.select_quote_status_group)
    SelectMultiCheckGroup quote_Status;
    @BindView(R.id.select_audio_status_group)
    SelectMultiCheckGroup audit_Status;
    @BindView(R.id.tv_pro_name)
    TextView mTvProName;
    @BindView(R.id.tv_num)
    TextView mTvNumber;
    @BindView(R.id.tv_pro_code)
    TextView mTvProCode;
    @BindView(R.id.tv_supplier)
    TextView mTvOrderMan;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_salesman)
    TextView mTvSaleMan;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.lay_loading)
    LoadingLayout loadingLayout;

    private ResultAdapter adapter;

    /**
     * Reassigned to each first-page response and handed to setNewData; its size feeds the count in
     * the title.
     */
    private List<QuoteList.Rows> resultList = new ArrayList<>();
    /**
     * Text and date conditions keyed by server field name, such as productName or fromQuotedDate.
     * Empty fields are never stored, so an empty map means there is no text or date condition at
     * all.
     */
    private HashMap<String, String> params = new HashMap<>();
    private Unbinder unbinder;
    /**
     * One-based page number for the next request. Refresh, retry and Confirm reset it to 1, and it
     * is raised by one before each load-more request.
     */
    private int page = 1;
    /**
     * Labels handed to the check groups; the groups show them in this order.
     */
    private List<String> quoteStatuses = Arrays.asList("待报价", "不报价", "已报价", "已订购", "已失效");
    private List<String> auditStatuses = Arrays.asList("待提交", "待审核", "已审核");
    /**
     * Status selections that loadData actually sends. They come from the intent first and from the
     * check groups after each accepted Confirm. loadData calls isEmpty on both, so they must be
     * set before the first request.
     */
    private List<Integer> quotedStatus;
    private List<Integer> auditStatus;
    private List<Integer> resetQuotedStatus;
    private List<Integer> resetAuditStatus;
    /**
     * Default date range computed in initViews and restored by resetAll.
     */
    private String toDate, fromDate;


    /**
     * ButterKnife must bind before initViews touches any view. initViews must finish before
     * initDatas, because the request depends on the params map, the status lists and the adapter
     * that it sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        // The Unbinder is kept so onDestroy can release the view bindings.
        unbinder = ButterKnife.bind(this);
        initViews();
        initDatas();
    }

    /**
     * Shows the loading state over the whole list, then requests the page held in the page field
     * as a fresh load that does not append.
     */
    private void initDatas() {
        loadingLayout.showLoading();
        loadData(page, false);
    }

    /**
     * Builds a body of page, pageSize and an optional filter whose logic is and and whose filters
     * array starts with deleted eq false. Each text condition becomes a contains clause,
     * fromQuotedDate a gte clause and toQuotedDate an lte clause. Each non-empty status list
     * becomes one nested or group of eq clauses. For example, productName x with quotation
     * statuses 0 and 2 and no audit statuses yields: deleted eq false, productName contains x,
     * then an or group of quotationStatus eq 0 and eq 2. The page argument, not the field, is what
     * gets sent.
     */
    private void loadData(int page, final boolean loadMore) {
        Gson gson = new Gson();
        JSONObject json = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        List<FilterItem> filterItems = new ArrayList<>();
        try {
            json.put("page", page);
            json.put("pageSize", URLs.PageSize);
            filter.put("logic", "and");
            // Added first in every branch, so whenever a filter is sent this clause sits at index
            // 0 of the filters array.
            filterItems.add(new FilterItem("deleted", "eq", false, null, null));
            // Branches on whether any text or date condition exists. With none, the request
            // carries a filter only when at least one status list is non-empty.
            if (params.isEmpty()) {
                List<FilterItem> item = new ArrayList<>();
                if (quotedStatus.isEmpty()) {
                    // with no conditions and no statuses selected, no filter is sent
                    if (!auditStatus.isEmpty()) {
                        for (int i = 0; i < auditStatus.size(); i++) {
                            item.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                        }
                        // Passing only or and the sub-list makes this entry a nested group, so a
                        // row matches when it has any one of the selected audit statuses.
                        filterItems.add(new FilterItem(null, null, null, "or", item));
                        for (int i = 0; i < filterItems.size(); i++) {
                            // Each FilterItem is serialised with Gson and parsed back into a
                            // JSONObject so it can sit inside the org.json tree; the parse can
                            // throw JSONException, which the outer catch handles.
                            String filterStr = gson.toJson(filterItems.get(i));
                            JSONObject filterObj = new JSONObject(filterStr);
                            filters.put(i, filterObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    }
                } else {
                    if (auditStatus.isEmpty()) {
                        for (int i = 0; i < quotedStatus.size(); i++) {
                            item.add(new FilterItem("quotationStatus", "eq", String.valueOf(quotedStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", item));
                        for (int i = 0; i < filterItems.size(); i++) {
                            String filterStr = gson.toJson(filterItems.get(i));
                            JSONObject filterObj = new JSONObject(filterStr);
                            filters.put(i, filterObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    } else {
                        // Two separate or groups are built, one for quotation statuses and one for
                        // audit statuses. The outer and logic then needs a match in each. Here the
                        // quotation group comes first.
                        List<FilterItem> items = new ArrayList<>();
                        for (int i = 0; i < quotedStatus.size(); i++) {
                            item.add(new FilterItem("quotationStatus", "eq", String.valueOf(quotedStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", item));
                        for (int i = 0; i < auditStatus.size(); i++) {
                            items.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", items));
                        for (int i = 0; i < filterItems.size(); i++) {
                            String filterStr = gson.toJson(filterItems.get(i));
                            JSONObject filterObj = new JSONObject(filterStr);
                            filters.put(i, filterObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    }
                }
            } else {
                if (quotedStatus.isEmpty()) {
                    if (auditStatus.isEmpty()) {
                        // HashMap iteration order is unspecified, so the order of these clauses in
                        // the array can differ between runs. The two date keys get range
                        // operators, and every other key gets a contains match.
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            FilterItem filterItem;
                            if (entry.getKey().equals("fromQuotedDate")) {
                                filterItem = new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                            } else if (entry.getKey().equals("toQuotedDate")) {
                                filterItem = new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                            } else {
                                filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                            }
                            filterItems.add(filterItem);
                        }
                        for (int i = 0; i < filterItems.size(); i++) {
                            String filterStr = gson.toJson(filterItems.get(i));
                            JSONObject filterObj = new JSONObject(filterStr);
                            filters.put(i, filterObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);
                    } else {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            FilterItem filterItem;
                            if (entry.getKey().equals("fromQuotedDate")) {
                                filterItem = new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                            } else if (entry.getKey().equals("toQuotedDate")) {
                                filterItem = new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                            } else {
                                filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                            }
                            filterItems.add(filterItem);
                        }
                        List<FilterItem> items = new ArrayList<>();
                        for (int i = 0; i < auditStatus.size(); i++) {
                            items.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", items));
                        for (int i = 0; i < filterItems.size(); i++) {
                            String filterStr = gson.toJson(filterItems.get(i));
                            JSONObject filterObj = new JSONObject(filterStr);
                            filters.put(i, filterObj);
                        }
                        filter.put("filters", filters);
                        json.put("filter", filter);

                    }
                } else {
                    // Text and date clauses are added first in this branch, and the status groups
                    // follow them.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        FilterItem filterItem;
                        if (entry.getKey().equals("fromQuotedDate")) {
                            filterItem = new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                        } else if (entry.getKey().equals("toQuotedDate")) {
                            filterItem = new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                        } else {
                            filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                        }
                        filterItems.add(filterItem);
                    }
                    if (auditStatus.isEmpty()) {
                        List<FilterItem> items = new ArrayList<>();
                        for (int i = 0; i < quotedStatus.size(); i++) {
                            items.add(new FilterItem("quotationStatus", "eq", String.valueOf(quotedStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", items));
                    } else {
                        // In this branch the audit group is added before the quotation group,
                        // which is the reverse of the branch without text conditions.
                        List<FilterItem> items = new ArrayList<>();
                        List<FilterItem> item = new ArrayList<>();
                        for (int i = 0; i < auditStatus.size(); i++) {
                            items.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", items));
                        for (int i = 0; i < quotedStatus.size(); i++) {
                            item.add(new FilterItem("quotationStatus", "eq", String.valueOf(quotedStatus.get(i)), null, null));
                        }
                        filterItems.add(new FilterItem(null, null, null, "or", item));

                    }
                    for (int i = 0; i < filterItems.size(); i++) {
                        String filterStr = gson.toJson(filterItems.get(i));
                        JSONObject filterObj = new JSONObject(filterStr);
                        filters.put(i, filterObj);
                    }
                    filter.put("filters", filters);
                    json.put("filter", filter);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is the JSON text sent as UTF-8 application/json. The call runs on the io
        // scheduler and its result arrives on the main thread, where the adapter and title can be
        // updated.
        ApiClient.getApi().getQuoteList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<QuoteList>(loadingLayout) {
                    @Override
                    public void onNext(QuoteList quoteList) {
                        // loadMore is captured per call, so a first-page response and a load-more
                        // response each take their own path even if they overlap.
                        if (loadMore) {
                            if (quoteList.getRows().isEmpty()) {
                                // An empty page means there are no more rows, so the adapter stops
                                // requesting more instead of calling back again.
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(quoteList.getRows());
                                adapter.loadMoreComplete();
                                mTvTitle.setText("搜索结果" + "(" + resultList.size() + ")");
                            }
                        } else {
                            // A first page replaces the list outright rather than appending, which
                            // discards rows from any earlier search. showContent hides the loading
                            // view that initDatas showed.
                            resultList = quoteList.getRows();
                            adapter.setNewData(resultList);
                            mTvTitle.setText("搜索结果" + "(" + resultList.size() + ")");
                            loadingLayout.showContent();
                        }
                    }
                });
    }

    /**
     * Relabels and reveals the product name, company and salesman inputs, and copies non-empty
     * intent extras into params under server field names. It also wires the list, refresh,
     * load-more and retry callbacks, and seeds the drawer with the incoming statuses and dates.
     */
    private void initViews() {
        mTvNumber.setText("单号");
        mTvProCode.setText("客户零件号/产品型号");
        mTvProName.setVisibility(View.VISIBLE);
        mEditProName.setVisibility(View.VISIBLE);
        mTvOrderMan.setText("订购人");
        mTvCompany.setVisibility(View.VISIBLE);
        mEditCompany.setVisibility(View.VISIBLE);
        mTvSaleMan.setVisibility(View.VISIBLE);
        mEditSaleMan.setVisibility(View.VISIBLE);
        String number = getIntent().getStringExtra("number");
        String code = getIntent().getStringExtra("code");
        String name = getIntent().getStringExtra("name");
        String orderMan = getIntent().getStringExtra("orderMan");
        String company = getIntent().getStringExtra("company");
        String saleMan = getIntent().getStringExtra("saleMan");
        String dateFrom = getIntent().getStringExtra("dateFrom");
        String dateTo = getIntent().getStringExtra("dateTo");
        quotedStatus = getIntent().getIntegerArrayListExtra("quote_status");
        auditStatus = getIntent().getIntegerArrayListExtra("audio_status");
        // The reset lists keep the references received from the intent. resetParams assigns new
        // lists to quotedStatus and auditStatus, so Reset restores the statuses the screen was
        // opened with.
        resetQuotedStatus = quotedStatus;
        resetAuditStatus = auditStatus;
        // Empty and missing extras are both skipped, so params holds only conditions that carry a
        // value, and an intent with no text or date extras leaves it empty.
        if (number != null && !number.isEmpty()) {
            params.put("orderNumber", number);
        }

        if (code != null && !code.isEmpty()) {
            params.put("productSeriesOrCustomCode", code);
        }

        if (name != null && !name.isEmpty()) {
            params.put("productName", name);
        }

        if (orderMan != null && !orderMan.isEmpty()) {
            params.put("purchaser", orderMan);
        }

        if (company != null && !company.isEmpty()) {
            params.put("purchaseCompany", company);
        }

        if (saleMan != null && !saleMan.isEmpty()) {
            params.put("salesman", saleMan);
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
        // Locking closed stops an edge swipe from opening the drawer. openDrawer from the right
        // button still works, because the lock mode governs only user gestures.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        quote_Status.initData(quoteStatuses);
        audit_Status.initData(auditStatuses);
        // The adapter wraps resultList, which stays empty until the first response arrives.
        adapter = new ResultAdapter(R.layout.quote_search_item, resultList);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mListResult.setLayoutManager(new LinearLayoutManager(this));
        mListResult.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Raises the page first so the request asks for the next page rather than repeating the
        // current one.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData(page, true);
            }
        });
        // Retry starts over from the first page and shows the loading state again.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initDatas();
            }
        });
        // Pre-selects the statuses the screen was opened with, so the drawer matches what the
        // first request filters on.
        quote_Status.setSelected(quotedStatus);
        audit_Status.setSelected(auditStatus);
        // The default range runs from one month back plus one day up to today. For example, opened
        // on the 20th, it runs from the 21st of the previous month to the 20th.
        Calendar calendar = Calendar.getInstance();
        toDate = StringUtils.getStringTime(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        fromDate = StringUtils.getStringTime(calendar.getTime());
        // Dates from the intent take priority in the fields, but the computed defaults are still
        // kept in toDate and fromDate for resetAll.
        if (dateTo != null && !dateTo.isEmpty()) {
            mEditDateTo.setText(dateTo);
        } else {
            mEditDateTo.setText(toDate);
        }

        if (dateFrom != null && !dateFrom.isEmpty()) {
            mEditDateFrom.setText(dateFrom);
        } else {
            mEditDateFrom.setText(fromDate);
        }
    }

    /**
     * Unbinding after super drops ButterKnife's references to this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The spinner is hidden at once, because initDatas shows the loading layout for the request's
     * progress instead.
     */
    @Override
    public void onRefresh() {
        page = 1;
        initDatas();
        refreshLayout.setRefreshing(false);
    }

    /**
     * A single handler serves the header buttons, the drawer's confirm and reset buttons, and the
     * two date-picker icons.
     */
    @OnClick({R.id.back, R.id.right, R.id.btn_config, R.id.btn_reset, R.id.img_date_from, R.id.img_date_to})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                mDrawerLayout.openDrawer(Gravity.END);
                break;

            case R.id.btn_config:
                // The fields are read here only to validate them; resetParams reads them again to
                // build the conditions that are sent.
                String number = mEditNumber.getText().toString();
                String code = mEditCode.getText().toString();
                String name = mEditProName.getText().toString();
                String orderMan = mEditOrder.getText().toString();
                String company = mEditCompany.getText().toString();
                String saleMan = mEditSaleMan.getText().toString();
                String dateFrom = mEditDateFrom.getText().toString();
                String dateTo = mEditDateTo.getText().toString();
                List<Integer> quoteStatus = quote_Status.getSelectedAll();
                List<Integer> auditStatus = audit_Status.getSelectedAll();

                // Both date fields start filled, so this message appears only after both dates and
                // every other field and status have been emptied.
                if (number.isEmpty() && code.isEmpty() && name.isEmpty() && orderMan.isEmpty() && company.isEmpty()
                        && saleMan.isEmpty() && dateFrom.isEmpty() && dateTo.isEmpty() && quoteStatus.isEmpty() && auditStatus.isEmpty()) {
                    UIUtils.makeToast("请填写筛选条件");
                } else if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
                    // A positive comparison means the start date falls after the end date.
                    if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) > 0) {
                        UIUtils.makeToast("结束时间不能小于开始时间！");
                    } else if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) <= 0) {

                        // A span whose month interval from StringUtils.calInterval exceeds 12 is
                        // refused. An interval of exactly 12 is accepted.
                        if (StringUtils.calInterval(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo), "M") > 12) {
                            UIUtils.makeToast("查询时间不能超过一年！");
                        } else {
                            // Conditions are committed only after validation passes; then page 1
                            // is loaded and the drawer closes. A rejected Confirm leaves params
                            // and the status lists as they were.
                            resetParams();
                            page = 1;
                            initDatas();
                            mDrawerLayout.closeDrawer(Gravity.END, true);
                        }
                    }
                } else {
                    resetParams();
                    page = 1;
                    initDatas();
                    mDrawerLayout.closeDrawer(Gravity.END, true);
                }
                break;
            // Reset only refills the drawer; nothing is reloaded until Confirm is pressed.
            case R.id.btn_reset:
                resetAll();
                break;
            case R.id.img_date_from:
                showTimerPicker(R.id.img_date_from, "开始时间");
                break;
            case R.id.img_date_to:
                showTimerPicker(R.id.img_date_to, "结束时间");
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Clears every text field and restores the default date range rather than the dates from the
     * intent. It also reselects the statuses passed in the intent.
     */
    private void resetAll() {
        mEditNumber.setText("");
        mEditCode.setText("");
        mEditProName.setText("");
        mEditOrder.setText("");
        mEditCompany.setText("");
        mEditSaleMan.setText("");
        mEditDateFrom.setText(fromDate);
        mEditDateTo.setText(toDate);
        quote_Status.setSelected(resetQuotedStatus);
        audit_Status.setSelected(resetAuditStatus);
    }

    /**
     * Rebuilds the sent conditions from the drawer. Clearing first means a field the user emptied
     * drops its condition instead of keeping its old value. The keys match those set in initViews,
     * so loadData treats both sources alike.
     */
    private void resetParams() {
        params.clear();
        String number = mEditNumber.getText().toString();
        String code = mEditCode.getText().toString();
        String name = mEditProName.getText().toString();
        String orderMan = mEditOrder.getText().toString();
        String company = mEditCompany.getText().toString();
        String saleMan = mEditSaleMan.getText().toString();
        String dateFrom = mEditDateFrom.getText().toString();
        String dateTo = mEditDateTo.getText().toString();

        if (!number.isEmpty()) {
            params.put("orderNumber", number);
        }

        if (!code.isEmpty()) {
            params.put("productSeriesOrCustomCode", code);
        }

        if (!name.isEmpty()) {
            params.put("productName", name);
        }

        if (!orderMan.isEmpty()) {
            params.put("purchaser", orderMan);
        }

        if (!company.isEmpty()) {
            params.put("purchaseCompany", company);
        }

        if (!saleMan.isEmpty()) {
            params.put("salesman", saleMan);
        }

        if (!dateFrom.isEmpty()) {
            params.put("fromQuotedDate", dateFrom);
        }

        if (!dateTo.isEmpty()) {
            params.put("toQuotedDate", dateTo);
        }
        // Statuses are read from the groups only when Confirm is accepted, so ticks that were
        // never confirmed never reach a request.
        quotedStatus = quote_Status.getSelectedAll();
        auditStatus = audit_Status.getSelectedAll();
    }

    /**
     * Opens a year-month-day picker titled with the given text. The chosen day, formatted by
     * StringUtils.getStringTime, is written into the date field that matches the icon id. The soft
     * keyboard is hidden from both date fields first so it does not cover the picker.
     */
    private void showTimerPicker(final int id, String title) {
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
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText(title)
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)  //是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间的标签
                .build();
        // The picker always opens on the current day, not on the date already in the field.
        Calendar calendar = Calendar.getInstance();
        timer.setDate(calendar);
        timer.show();
    }

    /**
     * On each touch-down, hides the keyboard when UIUtils.isShouldHideInput approves for the
     * focused view and this event. The event is always passed on to super, so normal touch
     * handling continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (UIUtils.isShouldHideInput(view, ev)) {
                UIUtils.hideSoftInput(this, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first closes an open drawer, and it finishes the activity only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END, true);
        } else {
            finish();
        }
    }

    /**
     * Binds one quotation order per row and opens its detail screen when the row is tapped.
     */
    private class ResultAdapter extends BaseQuickAdapter<QuoteList.Rows, BaseViewHolder> {

        private ResultAdapter(@LayoutRes int layoutResId, @Nullable List<QuoteList.Rows> data) {
            super(layoutResId, data);
        }

        /**
         * Fills every label of the row from the bound item and attaches a click listener that
         * carries that row's order id.
         */
        @Override
        protected void convert(BaseViewHolder helper, final QuoteList.Rows item) {
            helper.setText(R.id.Num, "报价单号:" + item.getNumber());
            helper.setText(R.id.date, "报价日期:" + StringUtils.getStringDate(item.getSubmittedOn(), 3));
            helper.setText(R.id.tv_salesman, "业务员:" + item.getSalesman());
            helper.setText(R.id.tv_single_man, "制单人:" + item.getInputter());
            helper.setText(R.id.tv_purchaser, item.getPurchaser());
            helper.setText(R.id.tv_purchaser_mobile, item.getPurchaserMobile());
            helper.setText(R.id.tv_purchaser_company, item.getPurchaseCompany());
            helper.setText(R.id.tv_total_tax, "¥" + item.getTotalWithTax());
            // Concatenating with an empty string turns each quantity into a String before it
            // reaches setText.
            helper.setText(R.id.tv_total, "" + item.getItemsQuantity().getTotal());
            helper.setText(R.id.tv_waiting_for_submit, "" + item.getItemsQuantity().getWaitingForSubmit());
            helper.setText(R.id.tv_can_buy, "" + item.getItemsQuantity().getCanBuy());
            helper.setText(R.id.tv_bought, "" + item.getItemsQuantity().getBought());
            helper.setText(R.id.tv_replied, "" + item.getItemsQuantity().getReplied());
            helper.setText(R.id.tv_waiting_for_reply, "" + item.getItemsQuantity().getWaitingForReply());
            // The item parameter is final so this listener can refer to the row it was bound to.
            helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-brace HashMap is an anonymous subclass whose initializer fills in
                    // the extras, so the map carries orderId and the CUSTOM operation for
                    // QuoteDetailActivity.
                    ActivityUtils.startActivity(QuoteSearchResultActivity.this, QuoteDetailActivity.class, new HashMap<String, Object>() {
                        {
                            put("orderId", item.getQuotationOrderId());
                            put("operation", Constant.Operation.CUSTOM);
                        }
                    });
                }
            });
        }
    }
}
