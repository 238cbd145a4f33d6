/*
 * Shows the items of one resolved order in a paged, pull-to-refresh list, with a right-side drawer
 * for filtering and, in audit mode, check boxes for passing or rejecting chosen items. The intent
 * supplies the order row, an operation mode and starting quotation and audit status lists;
 * initView reads them and shapes the screen, then initDatas builds a JSON filter from the mode,
 * the drawer inputs and those lists and posts it, replacing or appending rows. CbStatusList and
 * ImgStatusList hold one check state and one expand state per row, in row order, and every load
 * rebuilds or extends them. Pass and reject post the checked item ids; on success they reload page
 * one and record a result of OK for when the screen closes.
 */
package com.gartatec.ui.activity;

import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.ResolveItem;
import com.gartatec.bean.ResolveList;
import com.gartatec.bean.SaveResult;
import com.gartatec.constant.Constant;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ScreenUtil;
import com.gartatec.utils.StringUtils;
import com.gartatec.utils.UIUtils;
import com.gartatec.view.SelectMultiCheckGroup;
import com.gartatec.widget.alert.UIAlertView;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener for the adapter and its own refresh listener for the swipe
 * layout, so both paging paths end in initDatas with a page number kept in the page field.
 */
public class ResolveDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rv_resolve)
    RecyclerView rvResolve;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_num)
    TextView mTvOddNum;
    @BindView(R.id.edit_num)
    EditText mEtOddNum;
    @BindView(R.id.edit_name)
    EditText mEtName;
    @BindView(R.id.edit_supplier)
    EditText mEtSupplier;
    @BindView(R.id.select_quote_status_group)
    SelectMultiCheckGroup quoteStatus;
    @BindView(R.id.select_audio_status_group)
    SelectMultiCheckGroup auditStatusGroup;
    @BindView(R.id.lay_check)
    LinearLayout mLayCheck;
    @BindView(R.id.lay_date)
    LinearLayout mLayDate;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.loading)
    LoadingLayout loading;

    /**
     * The call order matters: initView must run before initDatas, because initDatas reads item,
     * operation and the status lists that initView takes from the intent, and it fills the adapter
     * that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolve_detail);
        ButterKnife.bind(this);
        initView();
        initDatas(page, false);
    }

    /**
     * Holds the rows shown below the single header view, so adapter positions are one higher than
     * indexes into items, CbStatusList and ImgStatusList.
     */
    private ResolveDetailAdapter adapter;
    /**
     * Rows currently loaded; toExamine and sendReject index it by the same positions as
     * CbStatusList to find the ids of checked rows.
     */
    private List<ResolveItem.Rows> items = new ArrayList<>();
    private View footerView;
    /**
     * Records which confirmation dialog was opened last, so the shared dialog listener knows
     * whether the positive button means reject or pass.
     */
    private Constant.DialogStyle style = Constant.DialogStyle.NONE;
    /**
     * One check state per loaded row, in row order; a full load resets it to one UnCheck per row
     * and load-more appends one UnCheck per new row, keeping it the same length as the list.
     */
    private List<Constant.CbStatus> CbStatusList = new ArrayList<>();
    /**
     * One expand state per loaded row, kept in step with CbStatusList and reset to Close on each
     * full load.
     */
    private List<Constant.ImgStatus> ImgStatusList = new ArrayList<>();
    /**
     * Becomes true after any pass or reject request succeeds; back navigation then sets RESULT_OK
     * so the calling screen can tell something changed.
     */
    private boolean isSubmit = false;
    /**
     * Quotation statuses from the intent, after the 3 to 4 replacement; the AUDIT filter and the
     * drawer reset use this list rather than the drawer selection.
     */
    private List<Integer> resetQuotationStatus;
    /**
     * Audit statuses from the intent; the AUDIT filters take only its first element, and resetAll
     * restores the drawer group to it.
     */
    private List<Integer> resetAuditStatus;
    /**
     * Labels for the quotation status group; resetParams treats a selected value of 3 specially,
     * so changing this list changes which entry that applies to.
     */
    private List<String> quote_statuses_all = Arrays.asList("待报价", "不报价", "已报价", "已取消");
    private List<String> audit_statuses = Arrays.asList("待提交", "待审核", "已审核");
    /**
     * Drawer text inputs keyed by field name, rebuilt by resetParams with only non-empty entries,
     * so an empty map means the user entered no text.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Page number sent with each request; reset to 1 for every full load and incremented only by
     * load-more.
     */
    private int page = 1;

    /**
     * Builds a body of the form page, pageSize and a filter object whose logic is "and" and whose
     * filters array holds one JSON object per top-level FilterItem, then posts it. Each FilterItem
     * is turned into JSON by Gson and reparsed with JSONObject so it can be put into the org.json
     * array. When loadMore is false the loading view is shown and the reply replaces the list;
     * when true the reply is appended.
     */
    private void initDatas(int page, boolean loadMore) {
        // A load-more call keeps the current list on screen, so only full loads switch the layout
        // to its loading state.
        if (!loadMore) loading.showLoading();
        JSONObject jsonList = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        Gson gson = new Gson();
        ArrayList<FilterItem> filterItems = new ArrayList<>();
        try {
            jsonList.put("page", page);
            jsonList.put("pageSize", URLs.PageSize);
            // Top-level logic joining every filter below; nested groups supply their own "or" or
            // "and".
            filter.put("logic", "and");
                // Every mode's filter includes this order-number match, so the server is only
                // asked for items of the order passed in the intent.
                FilterItem numFilter = new FilterItem("resolvedOrderNumber", "eq", item.getNumber(), null, null);
                // SUBMIT has no case here, so in that mode the body carries only page and pageSize
                // and no filter at all.
                switch (operation) {
                    case AUDIT:
                        // With no drawer text, AUDIT filters by the statuses the intent supplied,
                        // not by the hidden drawer groups.
                        if (params.isEmpty()) {
                            List<FilterItem> allFilters = new ArrayList<>();
                            allFilters.add(numFilter);
                            // These quotation filters are not top-level; they become the nested
                            // "or" list attached to the audit filter below.
                            for (int i = 0; i < resetQuotationStatus.size(); i++) {
                                FilterItem filterItem = new FilterItem("quotationStatus", "eq", String.valueOf(resetQuotationStatus.get(i)), null, null);
                                filterItems.add(filterItem);
                            }
                            if (!filterItems.isEmpty()) {
                                // Example: resetQuotationStatus [1, 4] and resetAuditStatus [2]
                                // give two top-level filters, the order number, and auditStatus eq
                                // "2" carrying an "or" list of quotationStatus eq "1" and eq "4";
                                // with no quotation statuses only the order-number filter is sent.
                                FilterItem auditFilter = new FilterItem("auditStatus", "eq", String.valueOf(resetAuditStatus.get(0)), "or", filterItems);
                                allFilters.add(auditFilter);
                            }
                            // Index i in filters matches index i in allFilters, so the array order
                            // follows the order items were added.
                            for (int i = 0; i < allFilters.size(); i++) {
                                String filterStr = gson.toJson(allFilters.get(i));
                                JSONObject filterObj = new JSONObject(filterStr);
                                filters.put(i, filterObj);
                            }
                            filter.put("filters", filters);
                            jsonList.put("filter", filter);
                        } else {
                            // 获取输入条件
                            filterItems.add(numFilter);
                            ArrayList<FilterItem> inputFilters = new ArrayList<>();
                            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                // Every text field is matched with "contains"; unlike the ALL and
                                // CUSTOM branches, no date keys get range operators here.
                                FilterItem filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                                inputFilters.add(filterItem);
                            }
                            if (!inputFilters.isEmpty()) {
                                FilterItem input = new FilterItem(null, null, null, "or", inputFilters);
                                filterItems.add(input);
                            }
                            // Only the first intent-supplied audit status is used, as in the
                            // branch above.
                            FilterItem auditFilter = new FilterItem("auditStatus", "eq", String.valueOf(resetAuditStatus.get(0)), null, null);
                            filterItems.add(auditFilter);
                            for (int i = 0; i < filterItems.size(); i++) {
                                String filterStr = gson.toJson(filterItems.get(i));
                                JSONObject filterObj = new JSONObject(filterStr);
                                filters.put(i, filterObj);
                            }
                            filter.put("filters", filters);
                            jsonList.put("filter", filter);
                        }

                        break;
                    case CANCEL:
                        // CANCEL ignores drawer input: the filter is the order number plus the
                        // first quotation status carrying an "or" list of every audit status.
                        List<FilterItem> allFilters = new ArrayList<>();
                        allFilters.add(numFilter);
                        for (int i = 0; i < auditStatus.size(); i++) {
                            FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                            filterItems.add(filterItem);
                        }
                        // Example: quotationStatus [4] and auditStatus [1, 2] give quotationStatus
                        // eq "4" with a nested "or" of auditStatus eq "1" and eq "2".
                        FilterItem quoteFilter = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(0)), "or", filterItems);
                        allFilters.add(quoteFilter);
                        for (int i = 0; i < allFilters.size(); i++) {
                            String filterStr = gson.toJson(allFilters.get(i));
                            JSONObject filterObj = new JSONObject(filterStr);
                            filters.put(i, filterObj);
                        }
                        filter.put("filters", filters);
                        jsonList.put("filter", filter);
                        break;
                    case ALL:
                    case CUSTOM:
                        // ALL and CUSTOM share one builder; the order number is always the first
                        // top-level filter, and each non-empty status list adds one "or" group
                        // after it.
                        filterItems.add(numFilter);
                        if (params.isEmpty()) {
                            // 筛选框没有提交输入内容
                            if (quotationStatus == null || quotationStatus.isEmpty()) {
                                if (auditStatus != null && !auditStatus.isEmpty()) {
                                    ArrayList<FilterItem> auditFilter = new ArrayList<>();
                                    for (int i = 0; i < auditStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                                        auditFilter.add(filterItem);
                                    }
                                    // The group has no field of its own; a null field with "or"
                                    // and a nested list makes any one audit status enough.
                                    FilterItem audit = new FilterItem(null, null, null, "or", auditFilter);
                                    filterItems.add(audit);
                                }
                                // If both status lists are empty, only the order-number filter is
                                // sent.
                                for (int i = 0; i < filterItems.size(); i++) {
                                    String filterStr = gson.toJson(filterItems.get(i));
                                    JSONObject filterObj = new JSONObject(filterStr);
                                    filters.put(i, filterObj);
                                }
                                filter.put("filters", filters);
                                jsonList.put("filter", filter);
                            } else {
                                // Both lists present: filters come out as the order number, the
                                // quotation "or" group, then the audit "or" group.
                                if (auditStatus != null && !auditStatus.isEmpty()) {
                                    // Example: quotationStatus [1, 4] and auditStatus [2] give
                                    // three top-level filters, the order number, an "or" of
                                    // quotationStatus eq "1" and "4", and an "or" holding
                                    // auditStatus eq "2".
                                    ArrayList<FilterItem> quotationFilter = new ArrayList<>();
                                    ArrayList<FilterItem> auditFilter = new ArrayList<>();
                                    for (int i = 0; i < quotationStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                                        quotationFilter.add(filterItem);
                                    }
                                    // or关系
                                    FilterItem quotation = new FilterItem(null, null, null, "or", quotationFilter);
                                    filterItems.add(quotation);
                                    for (int i = 0; i < auditStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                                        auditFilter.add(filterItem);
                                    }
                                    FilterItem audit = new FilterItem(null, null, null, "or", auditFilter);
                                    filterItems.add(audit);
                                } else {
                                    ArrayList<FilterItem> quotationFilter = new ArrayList<>();
                                    for (int i = 0; i < quotationStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                                        quotationFilter.add(filterItem);
                                    }
                                    FilterItem quotation = new FilterItem(null, null, null, "or", quotationFilter);
                                    filterItems.add(quotation);
                                }
                                for (int i = 0; i < filterItems.size(); i++) {
                                    String filterStr = gson.toJson(filterItems.get(i));
                                    JSONObject filterObj = new JSONObject(filterStr);
                                    filters.put(i, filterObj);
                                }
                                filter.put("filters", filters);
                                jsonList.put("filter", filter);
                            }
                        } else {
                            // 筛选框有输入内容
                            if (quotationStatus == null || quotationStatus.isEmpty()) {
                                if (auditStatus != null && !auditStatus.isEmpty()) {
                                    ArrayList<FilterItem> inputFilter = new ArrayList<>();
                                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, String> entry = iterator.next();
                                        FilterItem filterItem;
                                        // The two quoted-date keys get range operators, from as
                                        // gte and to as lte; every other key is a substring match
                                        // with "contains".
                                        if (entry.getKey().equals("fromQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                                        } else if (entry.getKey().equals("toQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                                        } else {
                                            filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                                        }
                                        inputFilter.add(filterItem);
                                    }
                                    // Unlike the AUDIT branch, text inputs here are joined with
                                    // "and", so entering both a name and a supplier narrows the
                                    // result.
                                    FilterItem input = new FilterItem(null, null, null, "and", inputFilter);
                                    filterItems.add(input);
                                    ArrayList<FilterItem> auditFilter = new ArrayList<>();
                                    for (int i = 0; i < auditStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                                        auditFilter.add(filterItem);
                                    }
                                    FilterItem audit = new FilterItem(null, null, null, "or", auditFilter);
                                    filterItems.add(audit);
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        String filterStr = gson.toJson(filterItems.get(i));
                                        JSONObject filterObj = new JSONObject(filterStr);
                                        filters.put(i, filterObj);
                                    }
                                    filter.put("filters", filters);
                                    jsonList.put("filter", filter);
                                } else {
                                    // Only text input and no status lists: the filters are the
                                    // order number and the "and" group of inputs.
                                    ArrayList<FilterItem> inputFilter = new ArrayList<>();
                                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, String> entry = iterator.next();
                                        FilterItem filterItem;
                                        if (entry.getKey().equals("fromQuotedDate")) {
                                            // Reads the value from the entry itself; the sibling
                                            // branches fetch the same value again through
                                            // params.get, which gives the same result.
                                            filterItem = new FilterItem(entry.getKey(), "gte", entry.getValue(), null, null);
                                        } else if (entry.getKey().equals("toQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "lte", entry.getValue(), null, null);
                                        } else {
                                            filterItem = new FilterItem(entry.getKey(), "contains", entry.getValue(), null, null);
                                        }
                                        inputFilter.add(filterItem);
                                    }
                                    FilterItem input = new FilterItem(null, null, null, "and", inputFilter);
                                    filterItems.add(input);
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        String filterStr = gson.toJson(filterItems.get(i));
                                        JSONObject filterObj = new JSONObject(filterStr);
                                        filters.put(i, filterObj);
                                    }
                                    filter.put("filters", filters);
                                    jsonList.put("filter", filter);
                                }
                            } else {
                                // Text plus both status lists: the order is order number, input
                                // group, audit group, then quotation group, unlike the no-text
                                // branch where quotation comes before audit.
                                if (auditStatus != null && !auditStatus.isEmpty()) {
                                    ArrayList<FilterItem> inputFilter = new ArrayList<>();
                                    // 获取输入条件
                                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, String> entry = iterator.next();
                                        FilterItem filterItem;
                                        if (entry.getKey().equals("fromQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                                        } else if (entry.getKey().equals("toQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                                        } else {
                                            filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                                        }
                                        inputFilter.add(filterItem);
                                    }
                                    FilterItem input = new FilterItem(null, null, null, "and", inputFilter);
                                    filterItems.add(input);
                                    ArrayList<FilterItem> auditFilters = new ArrayList<>();
                                    ArrayList<FilterItem> quotationFilters = new ArrayList<>();
                                    for (int i = 0; i < auditStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null);
                                        auditFilters.add(filterItem);
                                    }
                                    FilterItem audit = new FilterItem(null, null, null, "or", auditFilters);
                                    filterItems.add(audit);
                                    for (int i = 0; i < quotationStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                                        quotationFilters.add(filterItem);
                                    }
                                    FilterItem quotation = new FilterItem(null, null, null, "or", quotationFilters);
                                    filterItems.add(quotation);
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        String filterStr = gson.toJson(filterItems.get(i));
                                        JSONObject filterObj = new JSONObject(filterStr);
                                        filters.put(i, filterObj);
                                    }
                                    filter.put("filters", filters);
                                    jsonList.put("filter", filter);
                                } else {
                                    // Text plus quotation statuses only: the order number, the
                                    // input group, then the quotation "or" group.
                                    ArrayList<FilterItem> inputFilter = new ArrayList<>();
                                    // 获取输入条件
                                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, String> entry = iterator.next();
                                        FilterItem filterItem;
                                        if (entry.getKey().equals("fromQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null);
                                        } else if (entry.getKey().equals("toQuotedDate")) {
                                            filterItem = new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null);
                                        } else {
                                            filterItem = new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null);
                                        }
                                        inputFilter.add(filterItem);
                                    }
                                    FilterItem input = new FilterItem(null, null, null, "and", inputFilter);
                                    filterItems.add(input);
                                    ArrayList<FilterItem> quotationFilters = new ArrayList<>();
                                    for (int i = 0; i < quotationStatus.size(); i++) {
                                        FilterItem filterItem = new FilterItem("quotationStatus", "eq", String.valueOf(quotationStatus.get(i)), null, null);
                                        quotationFilters.add(filterItem);
                                    }
                                    FilterItem quotation = new FilterItem(null, null, null, "or", quotationFilters);
                                    filterItems.add(quotation);
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        String filterStr = gson.toJson(filterItems.get(i));
                                        JSONObject filterObj = new JSONObject(filterStr);
                                        filters.put(i, filterObj);
                                    }
                                    filter.put("filters", filters);
                                    jsonList.put("filter", filter);
                                }
                            }
                        }
                        break;
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on an IO thread and the reply is handled on the main thread, where the
        // adapter and views may be touched.
        ApiClient.getApi().getResolveItem(RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), jsonList.toString()))
                   .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ResolveItem>(loading) {
                    @Override
                    public void onNext(ResolveItem resolveItem) {
                        // On load-more an empty page means no more data, so the adapter stops
                        // asking; otherwise rows are appended and the per-row state lists grow by
                        // the same count so indexes stay aligned.
                        if (loadMore) {
                            if (resolveItem.getRows().isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(resolveItem.getRows());
                                adapter.loadMoreComplete();
                                for (int i = 0; i < resolveItem.getRows().size(); i++) {
                                    CbStatusList.add(Constant.CbStatus.UnCheck);
                                    ImgStatusList.add(Constant.ImgStatus.Close);
                                }
                            }
                        } else {
                        // A full load replaces items and the adapter data, then rebuilds both
                        // state lists with one entry per row, so earlier checks and expanded rows
                        // are dropped.
                        items = resolveItem.getRows();
                        adapter.setNewData(items);
                        // The title shows the server's total count for AUDIT, CANCEL and ALL;
                        // CUSTOM and SUBMIT keep whatever title was set before.
                        switch (operation) {
                            case AUDIT:
                                title.setText("待审核(" + resolveItem.getTotal() + ")");
                                ;
                                break;
                            case CANCEL:
                                title.setText("被取消(" + resolveItem.getTotal() + ")");
                                ;
                                break;
                            case ALL:
                                title.setText("全部(" + resolveItem.getTotal() + ")");
                                break;
                        }
                        CbStatusList.clear();
                        ImgStatusList.clear();
                        for (int i = 0; i < items.size(); i++) {
                            CbStatusList.add(Constant.CbStatus.UnCheck);
                            ImgStatusList.add(Constant.ImgStatus.Close);
                        }
                        }
                        // Runs for both full loads and load-more, switching the layout back from
                        // loading to content.
                        loading.showContent();

                    }
                });
    }

    /**
     * Mode from the intent; it decides which header controls, drawer fields and footer appear and
     * which filter initDatas builds.
     */
    private Constant.Operation operation;
    /**
     * Quotation statuses used by the CANCEL, ALL and CUSTOM filters; starts as the intent list and
     * is replaced from the drawer by resetParams.
     */
    private List<Integer> quotationStatus;
    /**
     * Audit statuses used by the CANCEL, ALL and CUSTOM filters; starts as the intent list and is
     * replaced from the drawer by resetParams.
     */
    private List<Integer> auditStatus;
    /**
     * The order row passed in the intent; its number goes into every list filter and every pass or
     * reject body, and its fields fill the header.
     */
    private ResolveList.Rows item;

    /**
     * Sets up the list, listeners, header and footer before reading the intent, because the header
     * views must exist before the order details are written into them and the footer view must
     * exist before the mode switch adds or removes it.
     */
    private void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("分解详情");
        right.setBackgroundResource(R.drawable.ic_screen_bar);
        // Locked closed means a swipe cannot open the filter drawer; it opens only through
        // openDrawer on the right button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        adapter = new ResolveDetailAdapter(R.layout.resolve_detail_item, items);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvResolve.setLayoutManager(new LinearLayoutManager(this));
        rvResolve.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Retry after a failed load starts again from page one as a full load.
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initDatas(page, false);
            }
        });
        // The header must be added before any rows are bound, because the row binder subtracts one
        // from each adapter position to reach its index.
        addHeaderView();
        // Inflated without a parent, so the explicit layout params give it full width and wrapped
        // height inside the list.
        footerView = getLayoutInflater().inflate(R.layout.rv_footerview, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        item = (ResolveList.Rows) getIntent().getSerializableExtra("data");
        operation = (Constant.Operation) getIntent().getSerializableExtra("operation");
        quotationStatus = getIntent().getIntegerArrayListExtra("status");
        // Only the first 3 is replaced, in place in the intent's list; for example [1, 3] becomes
        // [1, 4]. resetParams applies the same change to drawer selections.
        if (quotationStatus != null && !quotationStatus.isEmpty() && quotationStatus.contains(3)) {
            quotationStatus.set(quotationStatus.indexOf(3), 4);
        }
        auditStatus = getIntent().getIntegerArrayListExtra("auditStatus");

        // These copy references, so resetQuotationStatus and quotationStatus point to the same
        // list until resetParams assigns a new one to quotationStatus.
        resetQuotationStatus = quotationStatus;
        resetAuditStatus = auditStatus;
        mTvNum.setText("分解单号:" + item.getNumber());
        mTvDate.setText("报价日期:" + StringUtils.getStringDate(item.getQuotedOn(), 3));
        mTvInquirer.setText("询价人:" + item.getInquirer());
        mTvDepartment.setText("负责部门:" + item.getDepartment());
        mTvBreakDate.setText("分解日期:" + StringUtils.getStringDate(item.getResolvedOn(), 3));
        mTvOfferNum.setText("报价单号:" + item.getQuotationNumber());

        // Only AUDIT shows the select-all box, the check area and the footer, and hides the
        // drawer's status groups and order-number field; ALL and CUSTOM fill the status groups and
        // preselect the intent's statuses.
        switch (operation) {
            case AUDIT:
                right.setVisibility(View.VISIBLE);
                mCbSelectAll.setVisibility(View.VISIBLE);
                mLayCheck.setVisibility(View.VISIBLE);
                mTvStatus.setVisibility(View.GONE);
                quoteStatus.setVisibility(View.GONE);
                auditStatusGroup.setVisibility(View.GONE);
                mTvOddNum.setVisibility(View.GONE);
                mEtOddNum.setVisibility(View.GONE);
                addFooterView();
                break;
            case CANCEL:
                mCbSelectAll.setVisibility(View.GONE);
                mLayCheck.setVisibility(View.GONE);
                removeFooterView();
                break;
            case ALL:
                right.setVisibility(View.VISIBLE);
                mCbSelectAll.setVisibility(View.GONE);
                mLayCheck.setVisibility(View.GONE);
                mTvOddNum.setVisibility(View.GONE);
                mEtOddNum.setVisibility(View.GONE);
                removeFooterView();
                quoteStatus.initData(quote_statuses_all);
                auditStatusGroup.initData(audit_statuses);
                quoteStatus.setSelected(quotationStatus);
                auditStatusGroup.setSelected(auditStatus);
                break;
            case CUSTOM:
                right.setVisibility(View.VISIBLE);
                mCbSelectAll.setVisibility(View.GONE);
                mLayCheck.setVisibility(View.GONE);
                mTvOddNum.setVisibility(View.GONE);
                mEtOddNum.setVisibility(View.GONE);
                removeFooterView();
                quoteStatus.initData(quote_statuses_all);
                auditStatusGroup.initData(audit_statuses);
                quoteStatus.setSelected(quotationStatus);
                auditStatusGroup.setSelected(auditStatus);
                break;
            case SUBMIT:
                right.setVisibility(View.VISIBLE);
                mCbSelectAll.setVisibility(View.GONE);
                mLayCheck.setVisibility(View.GONE);
                removeFooterView();
                break;
        }
        // The date row is hidden in every mode.
        mLayDate.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);
    }

    /**
     * Header views found in addHeaderView, not bound by ButterKnife, because they live in the
     * inflated header layout rather than the activity layout.
     */
    private CheckBox mCbSelectAll;
    private TextView mTvNum;
    private TextView mTvDate;
    private TextView mTvInquirer;
    private TextView mTvDepartment;
    private TextView mTvOfferNum;
    private TextView mTvBreakDate;

    /**
     * Adds the single inflated footer; only AUDIT mode calls this.
     */
    private void addFooterView() {
        adapter.addFooterView(footerView);
    }

    private void addHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.rv_headerview, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCbSelectAll = headerView.findViewById(R.id.cb_select_all);
        mTvNum = headerView.findViewById(R.id.Num);
        mTvDate = headerView.findViewById(R.id.date);
        mTvInquirer = headerView.findViewById(R.id.tv_inquirer);
        mTvDepartment = headerView.findViewById(R.id.tv_department);
        mTvOfferNum = headerView.findViewById(R.id.tv_offer_num);
        mTvBreakDate = headerView.findViewById(R.id.tv_break_date);
        // Sets every row's check state to match the box, then redraws. Unchecking the last checked
        // row also unchecks this box, which runs this listener during row binding; notifying is
        // skipped while the RecyclerView is computing layout, because RecyclerView refuses data
        // changes then.
        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Iterates over items.size(), so it relies on CbStatusList having at least as
                    // many entries as items, which the load handler keeps.
                    for (int i = 0; i < items.size(); i++) {
                        CbStatusList.set(i, Constant.CbStatus.Checked);
                    }
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        CbStatusList.set(i, Constant.CbStatus.UnCheck);
                    }
                }
                if (!rvResolve.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.addHeaderView(headerView);
    }

    private void removeFooterView() {
        adapter.removeFooterView(footerView);
    }

    /**
     * One handler for the toolbar buttons, the drawer buttons and the two audit action buttons,
     * dispatched by view id.
     */
    @OnClick({R.id.right, R.id.btn_config, R.id.btn_reject, R.id.btn_pass, R.id.btn_reset, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            // Confirming the drawer rebuilds params and statuses from the inputs and reloads from
            // page one; with nothing entered it shows a toast and leaves the drawer open.
            case R.id.btn_config:
                String name = mEtName.getText().toString();
                String supplier = mEtSupplier.getText().toString();

                switch (operation) {
                    case AUDIT:
                        // In AUDIT mode only the two text fields count, since the status groups
                        // are hidden there.
                        if (name.isEmpty() && supplier.isEmpty()) {
                            UIUtils.makeToast("请填写筛选条件");
                            return;
                        } else {
                            // 过滤查询

                            resetParams();
                            page = 1;
                            initDatas(page, false);
                            mDrawerLayout.closeDrawer(Gravity.END, true);
                        }
                        break;
                    case CUSTOM:
                    case ALL:
                        List<Integer> quote_status = quoteStatus.getSelectedAll();
                        List<Integer> audit_status = auditStatusGroup.getSelectedAll();
                        // ALL and CUSTOM accept any one of text or a status selection as a filter;
                        // CANCEL and SUBMIT fall through and do nothing.
                        if (name.isEmpty() && supplier.isEmpty() && quote_status.isEmpty() && audit_status.isEmpty()) {
                            UIUtils.makeToast("请填写筛选条件");
                            return;
                        } else {

                            resetParams();
                            page = 1;
                            initDatas(page, false);
                            mDrawerLayout.closeDrawer(Gravity.END, true);
                        }
                        break;
                }

                break;
            case R.id.btn_reject:
                // The style must be set before the dialog opens, because the shared dialog
                // listener reads it when the positive button is pressed.
                style = Constant.DialogStyle.REJECT;
                showConfigDialog("驳回确认", "确认驳回？", "取消", "确定");
                break;
            case R.id.btn_pass:
                style = Constant.DialogStyle.PASS;
                showConfigDialog("提交确认", "确认通过？", "取消", "确定");
                break;
            case R.id.btn_reset:
                // Resets only the drawer inputs; the list keeps its current filter until the
                // confirm button is pressed again.
                resetAll();
                break;
            case R.id.back:
                // Returns RESULT_OK only when a pass or reject succeeded during this visit.
                if (isSubmit) setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Rebuilds the filter state from the drawer: params gets only non-empty text, and both status
     * lists are read from the groups, also in AUDIT mode where the groups are hidden; AUDIT
     * filters read resetQuotationStatus and resetAuditStatus instead, so those hidden reads do not
     * affect them.
     */
    private void resetParams() {
        // Clearing first means a field emptied since the last confirm drops out of the filter
        // instead of keeping its old value.
        params.clear();
        if (!mEtName.getText().toString().isEmpty()) {
            params.put("productSeriesOrCustomCode", mEtName.getText().toString());
        }
        if (!mEtSupplier.getText().toString().isEmpty()) {
            params.put("supplier", mEtSupplier.getText().toString());
        }
        // Assigns a new reference, so resetQuotationStatus keeps pointing at the intent's list.
        quotationStatus = quoteStatus.getSelectedAll();
        // Same 3 to 4 replacement as in initView, applied to the first occurrence only; for
        // example [3] becomes [4].
        if (!quotationStatus.isEmpty() && quotationStatus.contains(3)) {
            quotationStatus.set(quotationStatus.indexOf(3), 4);
        }

        auditStatus = auditStatusGroup.getSelectedAll();
    }

    /**
     * Clears both text fields; for ALL and CUSTOM it also restores the status groups to the
     * intent's lists, while AUDIT and CANCEL leave the groups alone.
     */
    private void resetAll() {
        mEtName.setText("");
        mEtSupplier.setText("");
        switch (operation) {
            case AUDIT:

                break;
            case CANCEL:

                break;
            case ALL:
            case CUSTOM:
                quoteStatus.setSelected(resetQuotationStatus);
                auditStatusGroup.setSelected(resetAuditStatus);
                break;
        }

    }


    /**
     * Both buttons share onAlertClick; which request is sent depends on the style field set just
     * before this call.
     */
    private void showConfigDialog(String title, String msg, String firstTxt, String secondTxt) {
        new UIAlertView(this).setMessage(msg, Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .setMinHeight(ScreenUtil.dip2px(this, 80))
                .setTitle(title)
                .setTitleTextColor(Color.BLUE)
                .setNegativeButton(firstTxt, onAlertClick)
                .setPositiveButton(secondTxt, onAlertClick).show();
    }

    /**
     * Acts only on the positive button; the negative button just lets the dialog close.
     */
    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    switch (style) {
                        case REJECT:
                            // 驳回
                            sendReject();
                            break;
                        case PASS:
                            toExamine();
                            break;
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Collects the resolved item id of every row whose check state is Checked, in row order, and
     * posts them with the order number. With no row checked the id list is empty and the request
     * is still sent. On success it marks isSubmit and reloads page one, which also clears every
     * check.
     */
    private void toExamine() {
        JSONObject json = new JSONObject();
        // This local array shadows the items field, so the loaded rows are reached through
        // this.items.
        JSONArray items = new JSONArray();
        // Relies on CbStatusList and items having the same order and length, which the load
        // handler keeps for appended pages too.
        for (int i = 0; i < CbStatusList.size(); i++) {
            if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
                items.put(this.items.get(i).getResolvedItemId());
            }
        }

        try {
            json.put("resolvedItemIdList", items);
            json.put("resolvedOrderNumber", item.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().auditResolvedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        if (result.isSucceeded()) {
                            isSubmit = true;
                            page = 1;
                            initDatas(page, false);
                            UIUtils.makeToast("审核通过");

                        } else {
                            UIUtils.makeToast("审核未通过！");
                        }
                    }
                });

    }

    /**
     * Same body and flow as toExamine but posts to the reject endpoint; the checked ids and the
     * order number are gathered in the same way.
     */
    private void sendReject() {
        JSONObject json = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < CbStatusList.size(); i++) {
            if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
                items.put(this.items.get(i).getResolvedItemId());
            }
        }

        try {
            json.put("resolvedItemIdList", items);
            json.put("resolvedOrderNumber", item.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().rejectResolvedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                   .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        // A successful reject also counts as a change for the calling screen and
                        // reloads page one, dropping all checks.
                        if (result.isSucceeded()) {
                            isSubmit = true;
                            page = 1;
                            initDatas(page, false);
                            UIUtils.makeToast("驳回通过");

                        } else {
                            UIUtils.makeToast("驳回不通过");
                        }
                    }
                });
    }

    /**
     * Back first closes an open filter drawer; only a second back leaves, returning RESULT_OK if a
     * pass or reject succeeded.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END, true);
        } else {

            if (isSubmit) setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * On each touch down it asks UIUtils whether the focused view's keyboard should be hidden and
     * hides it if so; the event is always passed on, so touches still reach their targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (UIUtils.isShouldHideInput(v, ev)) {
                UIUtils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Advances the page before asking, so the reply's rows are appended after those already shown.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        initDatas(page, true);
    }

    /**
     * Starts a full reload of page one and clears the spinner right away, so the spinner does not
     * wait for the reply; the loading layout shows progress instead.
     */
    @Override
    public void onRefresh() {
        page = 1;
        initDatas(page, false);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Binds each row to an item view, using the activity's CbStatusList and ImgStatusList for
     * check and expand state. Adapter positions count the header, so each state lookup subtracts
     * one: position 1 is row index 0.
     */
    private class ResolveDetailAdapter extends BaseQuickAdapter<ResolveItem.Rows, BaseViewHolder> {
        public ResolveDetailAdapter(@LayoutRes int layoutResId, @Nullable List<ResolveItem.Rows> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ResolveItem.Rows item) {
            if (item.getProduct().getCode().isEmpty()) {
                helper.setVisible(R.id.tv_pro_code, false);
            } else {
                helper.setVisible(R.id.tv_pro_code, true);
                helper.setText(R.id.tv_pro_code, item.getProduct().getCode());
            }
            if (item.getProduct().getCustomCode() == null || item.getProduct().getCustomCode().isEmpty()) {
                helper.setVisible(R.id.tv_pro_custom, false);
            } else {
                helper.setVisible(R.id.tv_pro_custom, true);
                helper.setText(R.id.tv_pro_custom, item.getProduct().getCustomCode());
            }

            if (item.getProduct().getName().isEmpty()) {
                helper.setVisible(R.id.tv_pro_name, false);
            } else {
                helper.setVisible(R.id.tv_pro_name, true);
                helper.setText(R.id.tv_pro_name, item.getProduct().getName());
            }
            // A null brand and a brand with an empty code are both hidden.
            if (item.getProduct().getBrand() == null) {
                helper.setVisible(R.id.tv_pro_brand, false);
            } else if (item.getProduct().getBrand().getCode().isEmpty()) {
                helper.setVisible(R.id.tv_pro_brand, false);
            } else {
                helper.setVisible(R.id.tv_pro_brand, true);
                helper.setText(R.id.tv_pro_brand, item.getProduct().getBrand().getCode());
            }
            helper.setText(R.id.tv_status, item.getAuditStatus().getName());
            helper.setText(R.id.tv_quote_status, item.getQuotation().getStatus().getName());
            helper.setText(R.id.tv_num, "X" + item.getInquiry().getQuantity());
            helper.setText(R.id.tv_my_mooo_price, "蚂蚁单价:" + item.getQuotation().getUnitPriceWithTax());
            // A dispatch value of 0 shows a same-day word instead of the number; for example 0
            // shows that word and 3 shows "3".
            int dispatch = item.getQuotation().getDispatchDays();
            helper.setText(R.id.tv_delivery_date, "发货天数:" + (dispatch == 0 ? "当天" : dispatch));
            // A null supplier or supplier name becomes an empty string, which then shows the
            // fallback word.
            String s = item.getSupplier() == null ? "" : item.getSupplier().getName();
            helper.setText(R.id.tv_company_name, "供应商:" + ((s == null || s.isEmpty()) ? "无" : s));
            String s1 = item.getSupplier() == null ? "" : item.getSupplier().getProductCode();
            helper.setText(R.id.tv_type, "供应型号:" + ((s1 == null || s1.isEmpty()) ? "" : s1));
            helper.setText(R.id.tv_quote, "供应商价:" + (item.getSupplier() == null ? "" : item.getSupplier().getUnitPrice()) + " (含税)");
            helper.setText(R.id.tv_only_dispatch_day, item.getInquiry().isOnlyDispatchDays() ? "只询货期" : "询价和货期");
            helper.setText(R.id.tv_my_mooo_quote, "蚂蚁单价:" + item.getQuotation().getUnitPriceWithTax());
            helper.setText(R.id.tv_dispatch_days, "发货天数:" + (dispatch == 0 ? "当天" : dispatch));
            helper.setText(R.id.tv_total_tax, "含税小计:" + item.getQuotation().getSubtotalWithTax());
            helper.setText(R.id.tv_is_quote, "是否报价:" + (item.getQuotation().isWhether() ? "是" : "否"));
            String saleRemark = item.getInquiry().getRemark().getInside();
            String customRemark = item.getInquiry().getRemark().getCustomer();
            helper.setText(R.id.tv_sale_remark, "销售备注:" + ((saleRemark == null || saleRemark.equals("")) ? "无" : saleRemark));
            helper.setText(R.id.tv_custom_remark, "客户备注:" + ((customRemark == null || customRemark.equals("")) ? "无" : customRemark));
            // Check boxes are only hidden outside AUDIT, never shown again here; this holds
            // because the mode is fixed for the life of the screen.
            if (operation != Constant.Operation.AUDIT) {
                helper.setVisible(R.id.cb_select, false);
            }
            // State comes from the lists rather than the view, so recycled rows show the correct
            // check and expand state for their new position.
            helper.setChecked(R.id.cb_select, CbStatusList.get(helper.getPosition() - 1) == Constant.CbStatus.Checked);
            helper.setVisible(R.id.lay_detail, ImgStatusList.get(helper.getPosition() - 1) == Constant.ImgStatus.Open);
            helper.setImageResource(R.id.img_detail, ImgStatusList.get(helper.getPosition() - 1) == Constant.ImgStatus.Open ? R.drawable.ic_down : R.drawable.ic_up);
            // The image loads only when a URL is present. It is center-cropped to 150x150, with a
            // placeholder while loading. Without a URL the placeholder takes the place of what a
            // recycled row showed or was loading.
            if (!StringUtils.isEmpty(item.getProduct().getImageUrl())) {
                Glide.with(ResolveDetailActivity.this)
                        .load(item.getProduct().getImageUrl())
                        .placeholder(R.drawable.ic_placeholder)
                        .override(150, 150)
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.img_product));
            } else {
                Glide.clear((ImageView) helper.getView(R.id.img_product));
                helper.setImageResource(R.id.img_product, R.drawable.ic_placeholder);
            }
            // Writes the user's choice back to CbStatusList at this row's index; when no row is
            // left checked, the select-all box is unchecked too, which triggers its own listener.
            helper.setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        CbStatusList.set(helper.getPosition() - 1, Constant.CbStatus.Checked);
                    } else {
                        CbStatusList.set(helper.getPosition() - 1, Constant.CbStatus.UnCheck);
                    }
                    if (!CbStatusList.contains(Constant.CbStatus.Checked)) {
                        mCbSelectAll.setChecked(false);
                    }
                }
            });
            // Toggles this row's details directly on the view and records the new state, so later
            // rebinds of the row keep it open or closed.
            helper.setOnClickListener(R.id.img_detail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (ImgStatusList.get(helper.getPosition() - 1)) {
                        case Close:
                            helper.setVisible(R.id.lay_detail, true);
                            ImgStatusList.set(helper.getPosition() - 1, Constant.ImgStatus.Open);
                            helper.setImageResource(R.id.img_detail, R.drawable.ic_down);

                            break;
                        case Open:
                            helper.setVisible(R.id.lay_detail, false);
                            ImgStatusList.set(helper.getPosition() - 1, Constant.ImgStatus.Close);
                            helper.setImageResource(R.id.img_detail, R.drawable.ic_up);
                            break;
                    }

                }
            });

        }
    }
}
