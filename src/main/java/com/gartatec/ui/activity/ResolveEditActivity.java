/*
 * Shows the rows of one resolved order for editing. It reads the order and the chosen
 * quotation-status values from the launching intent, then pages the order's rows from the server
 * with a filter built from those values and the drawer's text fields. Each row's supplier, prices,
 * dispatch days and remark can be edited in place, and text watchers and check listeners bound in
 * ResolveEditAdapter.convert write those edits straight into the row objects. Save sends every row
 * in items; submit sends only the checked ones. CbStatusList holds one check flag per loaded row,
 * indexed one lower than the adapter position because of the header view. A successful save or
 * submit reloads page 1 and makes leaving the screen return RESULT_OK.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.gson.GsonBuilder;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.EditResolve;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.ResolveItem;
import com.gartatec.bean.ResolveList;
import com.gartatec.bean.SaveResult;
import com.gartatec.constant.Constant.CbStatus;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ScreenUtil;
import com.gartatec.utils.StringUtils;
import com.gartatec.utils.UIUtils;
import com.gartatec.view.SelectMultiCheckGroup;
import com.gartatec.widget.action.sheet.UIActionSheetView;
import com.gartatec.widget.alert.UIAlertView;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener (onRefresh) and as the adapter's load-more listener
 * (onLoadMoreRequested). Both end up in getListData, with page reset to 1 or moved forward by one.
 */
public class ResolveEditActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.btn_submit_order)
    Button mBtnSubmitOrder;
    @BindView(R.id.rv_resolve)
    RecyclerView rvResolve;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.edit_name)
    EditText mEtName;
    @BindView(R.id.edit_supplier)
    EditText mEtSupplier;
    @BindView(R.id.select_audio_status_group)
    SelectMultiCheckGroup auditStatus;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.lay_date)
    LinearLayout mLayDate;
    @BindView(R.id.tv_num)
    TextView mTvOddNum;
    @BindView(R.id.edit_num)
    EditText mEtOddNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.select_quote_status_group)
    SelectMultiCheckGroup quoteStatus;

    /**
     * The order being edited, taken from the "data" intent extra in initViews. Its number is sent
     * as resolvedOrderNumber in every request, so it must be set before initDatas runs.
     */
    private ResolveList.Rows item;
    /**
     * Rows shown by the list. Row i matches CbStatusList entry i, and both save and submit read
     * rows from here.
     */
    private List<ResolveItem.Rows> items = new ArrayList<>();
    /**
     * One Checked/UnCheck flag per loaded row. It is refilled with UnCheck on every page-1 load
     * and grown by one entry per row on load-more. A row at adapter position p uses entry p - 1,
     * because position 0 is the header.
     */
    private List<CbStatus> CbStatusList = new ArrayList<>();
    /**
     * Supplier choices for the company picker, filled by getSuppliers. Until that reply arrives
     * the list is empty, and the picker shows a toast instead of opening.
     */
    private List<EditResolve.Suppliers> suppliers = new ArrayList<>();
    private ResolveEditAdapter adapter;

    /**
     * Turns true after any successful save or submit, and stays true. Both the back button and
     * onBackPressed then report RESULT_OK to the caller.
     */
    private boolean isSubmit = false;


    /**
     * Labels for the quotation-status group in the drawer. Their order matches the status values
     * the row code assigns: 待报价 is 0, 不报价 is 1 and 已报价 is 2.
     */
    private List<String > statuses= Arrays.asList("待报价","不报价","已报价");

    /**
     * Text filters from the drawer, rebuilt by resetParams. Only non-empty fields are added, under
     * the keys productSeriesOrCustomCode and supplier. An empty map selects the first branch of
     * getListData.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Quotation-status values sent as quotationStatus filters. The list comes from the intent at
     * first and is replaced by the drawer's selection on confirm.
     */
    private List<Integer> status;
    /**
     * The list from the intent. resetParams gives status a new list instead of changing this one,
     * so the reset button can always restore the first selection.
     */
    private List<Integer> resetStatus;
    /**
     * One-based page number for getResolveItem. It is set back to 1 before every full reload and
     * increased only by onLoadMoreRequested.
     */
    private int page = 1;
    /**
     * The supplier-history dialog currently open. It is kept so that SelectQuoteAdapter's select
     * button can dismiss it.
     */
    private UIActionSheetView quoteDialog;
    /**
     * Text views inside the list header. They are assigned in addHeaderView and filled in
     * initViews.
     */
    private TextView mTvNum, mTvDate, mTvInquirer, mTvDepartment, mTvBreakDate, mTvOfferNum;
    private CheckBox mCbSelectAll;

    /**
     * Colors read once at the end of initViews. The adapter uses them to mark fields as editable
     * (black) or locked (gray); the history link is blue when it can be clicked.
     */
    private int grayColor ;
    private int blackColor ;
    private int blueColor ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initViews touches them. initViews must also run before
        // initDatas, because it reads item and status from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolve_edit);
        ButterKnife.bind(this);
        initViews();
        initDatas();
    }

    private void initDatas() {
        // Shows the loading state, then starts two independent requests: the supplier list and the
        // first page of rows. Their replies can arrive in either order.
        loading.showLoading();
        getSuppliers();
        getListData(page,false);
    }

    private void getSuppliers() {
        // Asks for the order's suppliers through the edit-resolve endpoint. Only the suppliers
        // list of the reply is kept.
        JSONObject jsonEdit = new JSONObject();
        try {
            jsonEdit.put("needSuppliers", true);
            jsonEdit.put("resolvedOrderNumber", item.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getApi().getEditResolve(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonEdit.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<EditResolve>(loading) {

                    @Override
                    public void onNext(EditResolve editResolve) {
                        // Replaces the whole list, so the picker always offers the latest reply.
                        suppliers = editResolve.getSuppliers();
                    }
                });
    }

    /**
     * Builds a paged query for the order's rows and sends it. A refresh (loadMore false) replaces
     * the list, and a load-more (loadMore true) appends to it. The filter always holds the
     * order-number item and an auditStatus = "0" item. Which other items go in, and in what order,
     * depends on whether params and status are empty.
     */
    private void getListData(int page,final boolean loadMore) {
        JSONObject jsonList = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        Gson gson = new Gson();
        List<FilterItem> allFilters ;
        FilterItem numFilter ;
        ArrayList<FilterItem> inputFilters;
        ArrayList<FilterItem> filterItems = new ArrayList<>();
        try {
            jsonList.put("page", page);
            jsonList.put("pageSize", URLs.PageSize);

            filter.put("logic", "and");
             // Restricts every query to rows of this order. The last two constructor arguments are
             // left null here because this item has no nested group.
             numFilter = new FilterItem("resolvedOrderNumber", "eq", item.getNumber(), null, null);
            // No text filter: the quotationStatus items go in as an "or" group attached to the
            // auditStatus item. For example, status [0, 2] gives two top-level items: the order
            // number, and auditStatus eq "0" carrying quotationStatus eq "0" and quotationStatus
            // eq "2". With an empty status list the group is sent empty.
            if (params.isEmpty()) {
                allFilters = new ArrayList<>();
                allFilters.add(numFilter);
                for (int i = 0; i < status.size(); i++) {
                    filterItems.add(new FilterItem("quotationStatus", "eq", String.valueOf(status.get(i)), null, null));
                }
                allFilters.add(new FilterItem("auditStatus", "eq", "0", "or", filterItems));
                // Each FilterItem goes through Gson and is parsed back into a JSONObject. This
                // lets it sit in the org.json array that becomes the request body; index i keeps
                // the list order.
                for (int i = 0; i < allFilters.size(); i++) {
                    String filterStr = gson.toJson(allFilters.get(i));
                    JSONObject filterObj = new JSONObject(filterStr);
                    filters.put(i, filterObj);
                }

                filter.put("filters", filters);
                jsonList.put("filter", filter);

            } else if (status.isEmpty()) {
                if (params.size() == 1) { // 没选状态，1 个条件
                    filterItems.add(numFilter);
                    FilterItem filterItem ;
                    inputFilters  = new ArrayList<>();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // The quoted-date keys become range bounds (gte for the start, lte for the
                        // end). Every other key becomes a contains match, so "abc" matches any
                        // value holding abc.
                        if (entry.getKey().equals("fromQuotedDate")) {
                          filterItem =  new FilterItem(entry.getKey(), "gte", entry.getValue(), null, null);
                        } else if (entry.getKey().equals("toQuotedDate")) {
                            filterItem =  new FilterItem(entry.getKey(), "lte", entry.getValue(), null, null);
                        } else {
                            filterItem =      new FilterItem(entry.getKey(), "contains", entry.getValue(), null, null);
                        }

                        inputFilters.add(filterItem);

                    }
                    // The text filters are joined by "or", so a row passes if it matches the
                    // name/code or the supplier.
                    filterItems.add(new FilterItem(null, null, null, "or", inputFilters));

                    filterItems.add(new FilterItem("auditStatus", "eq", "0", null, null));

                    for (int i = 0; i < filterItems.size(); i++) {
                        String filterStr = gson.toJson(filterItems.get(i));
                        JSONObject filterObj = new JSONObject(filterStr);
                        filters.put(i, filterObj);
                    }

                    filter.put("filters", filters);
                    jsonList.put("filter", filter);
                } else { // 没选状态，所有条件
                    filterItems.add(numFilter);
                    filterItems.add(new FilterItem("auditStatus", "eq", "0", null, null));
                    inputFilters  = new ArrayList<>();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getKey().equals("fromQuotedDate")) {
                            inputFilters.add(new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null));
                        } else if (entry.getKey().equals("toQuotedDate")) {
                            inputFilters.add(new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null));
                        } else {
                            inputFilters.add(new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null));
                        }
                    }
                    filterItems.add(new FilterItem(null, null, null, "or", inputFilters));
                    for (int i = 0; i < filterItems.size(); i++) {
                        String filterStr = gson.toJson(filterItems.get(i));
                        JSONObject filterObj = new JSONObject(filterStr);
                        filters.put(i, filterObj);
                    }

                    filter.put("filters", filters);
                    jsonList.put("filter", filter);
                }
            } else { // 选了状态，带输入条件
                // Status selected and text entered. The text filters form one "or" group, and the
                // quotationStatus values form another, hung under the auditStatus item.
                filterItems.add(numFilter);
                inputFilters  = new ArrayList<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey().equals("fromQuotedDate")) {
                        inputFilters.add(new FilterItem(entry.getKey(), "gte", params.get(entry.getKey()), null, null));
                    } else if (entry.getKey().equals("toQuotedDate")) {
                        inputFilters.add(new FilterItem(entry.getKey(), "lte", params.get(entry.getKey()), null, null));
                    } else {
                        inputFilters.add(new FilterItem(entry.getKey(), "contains", params.get(entry.getKey()), null, null));
                    }
                }
                filterItems.add(new FilterItem(null, null, null, "or", inputFilters));


                ArrayList<FilterItem> quotationFilters  = new ArrayList<>();
                for (int i = 0; i < status.size(); i++) {
                    quotationFilters.add(new FilterItem("quotationStatus", "eq", String.valueOf(status.get(i)), null, null));
                }
                filterItems.add(new FilterItem("auditStatus", "eq", "0", "or", quotationFilters));

                for (int i = 0; i < filterItems.size(); i++) {
                    String filterStr = gson.toJson(filterItems.get(i));
                    JSONObject filterObj = new JSONObject(filterStr);
                    filters.put(i, filterObj);
                }
                filter.put("filters", filters);
                jsonList.put("filter", filter);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body is sent even when building the JSON failed part way; the exception is
        // only printed.
        ApiClient.getApi().getResolveItem(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonList.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ResolveItem>() {

                    @Override
                    public void onNext(ResolveItem resolveItem) {
                        // Load-more: an empty page ends paging in the adapter. Otherwise the rows
                        // are appended and each gets an UnCheck flag, so CbStatusList stays as
                        // long as the row list.
                        if (loadMore) { // load more

                            if (resolveItem.getRows().isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {

                                adapter.addData(resolveItem.getRows());
                                adapter.loadMoreComplete();
                                for (int i = 0; i < resolveItem.getRows().size(); i++) {
                                    CbStatusList.add(CbStatus.UnCheck);
                                }
                            }
                        } else {

                            // Refresh: the title shows the server's total count. The list and all
                            // check flags are replaced, which drops any earlier selection.
                            title.setText("待提交(" + resolveItem.getTotal() + ")");
                            items = resolveItem.getRows();
                            adapter.setNewData(items);
                            CbStatusList.clear(); // refresh
                            for (int i = 0; i < items.size(); i++) {
                                CbStatusList.add(CbStatus.UnCheck);
                            }
                        }
                        loading.showContent();
                    }
                });
    }

    private void initViews() {
        // Hides the order-number field, the audit-status group and the date controls of the shared
        // filter drawer. Only name, supplier and quotation status stay as filters here.
        title.setText("编辑分解报价");
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        mTvOddNum.setVisibility(View.GONE);
        mEtOddNum.setVisibility(View.GONE);
        auditStatus.setVisibility(View.GONE);
        quoteStatus.initData(statuses);
        right.setBackgroundResource(R.drawable.ic_screen_bar);
        // The drawer stays shut against swipes and opens only through the right title button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The intent must carry both extras. item and status are used below and by every request.
        item = (ResolveList.Rows) getIntent().getSerializableExtra("data");
        status = getIntent().getIntegerArrayListExtra("status");
        resetStatus = status;
        // The adapter starts on the empty items list. addHeaderView needs it to exist, and the
        // header texts below need the views that addHeaderView finds, so these three steps must
        // keep this order.
        adapter = new ResolveEditAdapter(R.layout.resolve_edit_item, items);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvResolve.setLayoutManager(new LinearLayoutManager(this));
        rvResolve.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Retrying after a failed load starts again from page 1.
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initDatas();
            }
        });
        addHeaderView();

        mTvNum.setText("分解单号:" + item.getNumber());
        // Both dates are formatted with StringUtils.getStringDate style 3.
        mTvDate.setText("报价日期:" + StringUtils.getStringDate(item.getQuotedOn(), 3));
        mTvInquirer.setText("询价人:" + item.getInquirer());
        mTvDepartment.setText("负责部门:" + item.getDepartment());
        mTvBreakDate.setText("分解日期:" + StringUtils.getStringDate(item.getResolvedOn(), 3));
        mTvOfferNum.setText("报价单号:" + item.getQuotationNumber());
        // Marks the intent's statuses as selected in the drawer, so its state matches the first
        // query.
        quoteStatus.setSelected(status);
        tvDate.setVisibility(View.GONE);
        mLayDate.setVisibility(View.GONE);

        grayColor  = getResources().getColor(R.color.gray);
        blackColor = getResources().getColor(R.color.black);
        blueColor  = getResources().getColor(R.color.blue);
    }

    @OnClick({R.id.back, R.id.right, R.id.btn_submit_order, R.id.btn_reset, R.id.btn_save, R.id.btn_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                // Opens the filter drawer from the end edge.
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.btn_config:
                String name = mEtName.getText().toString();
                String supplier = mEtSupplier.getText().toString();
                List<Integer> selectedStatus = quoteStatus.getSelectedAll();
                // At least one filter is required. A status selection alone is enough even when
                // both text fields are empty.
                if (name.isEmpty() && supplier.isEmpty() && selectedStatus.isEmpty()) {
                    UIUtils.makeToast("请填写筛选条件");
                    return;
                }
                // Reads the drawer into params and status, then reloads from page 1 and closes the
                // drawer.
                resetParams();
                page = 1;
                initDatas();
                mDrawerLayout.closeDrawer(Gravity.END, true);

                break;
            case R.id.btn_reset:
                // Clears the drawer fields only. No query is sent until the confirm button is
                // pressed.
                resetAll();
                break;
            case R.id.btn_save:
                showSaveDialog();
                break;
            case R.id.btn_submit_order:

                // Asks for confirmation only when at least one row's flag is Checked.
                if (CbStatusList.contains(CbStatus.Checked)) {
                    showConfigDialog();
                } else {
                    UIUtils.makeToast("请勾选要提交的订单");
                }

                break;
            case R.id.back:
                // Reports RESULT_OK only when a save or submit succeeded during this visit.
                if (isSubmit) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    private void resetAll() {
        // Restores the drawer to its first state: empty text fields and the statuses from the
        // intent.
        mEtName.setText("");
        mEtSupplier.setText("");
        quoteStatus.setSelected(resetStatus);
    }

    private void resetParams() {
        // Cleared first so that emptied fields drop out of the filter.
        params.clear();
        if (!mEtName.getText().toString().isEmpty()) {
            params.put("productSeriesOrCustomCode", mEtName.getText().toString());
        }
        if (!mEtSupplier.getText().toString().isEmpty()) {
            params.put("supplier", mEtSupplier.getText().toString());
        }

        // Keeps the drawer's selection. An empty list here sends getListData into its "no status"
        // branch.
        status = quoteStatus.getSelectedAll();
    }

    @Override
    public void onBackPressed() {
        // The result is set before deciding what back does. When the drawer is open it only
        // closes, and the result waits for a later finish.
        if (isSubmit) {
            setResult(RESULT_OK);
        }

        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END, true);
        } else {
            finish();
        }
    }

    private void addHeaderView() {
        // Builds the header row above the list: a select-all box and the order's details. Because
        // the header sits at adapter position 0, every row position elsewhere is reduced by one.
        View headerView = getLayoutInflater().inflate(R.layout.rv_headerview, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCbSelectAll = headerView.findViewById(R.id.cb_select_all);
        mTvNum = headerView.findViewById(R.id.Num);
        mTvDate = headerView.findViewById(R.id.date);
        mTvInquirer = headerView.findViewById(R.id.tv_inquirer);
        mTvDepartment = headerView.findViewById(R.id.tv_department);
        mTvOfferNum = headerView.findViewById(R.id.tv_offer_num);
        mTvBreakDate = headerView.findViewById(R.id.tv_break_date);
        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every flag to match the select-all box. The loops run over items.size(), so
                // they expect CbStatusList to be at least that long.
                if (isChecked) {
                    for (int i = 0; i < items.size(); i++) {
                        CbStatusList.set(i, CbStatus.Checked);
                    }
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        CbStatusList.set(i, CbStatus.UnCheck);
                    }
                }
                // Redraws the rows so each cb_select shows its new flag. The redraw is skipped
                // while the list is laying out, because a change during layout is not allowed.
                if (!rvResolve.isComputingLayout())
                    adapter.notifyDataSetChanged();
            }
        });

        adapter.addHeaderView(headerView);


    }

    /**
     * Sends every row in items at once, with no confirmation, including null fields
     * (serializeNulls). On success it reloads page 1, which also clears all check flags.
     */
    private void showSaveDialog() {
        JSONObject jsonList = new JSONObject();
        JSONArray resolvedItems = new JSONArray();
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            for (int i = 0; i < items.size(); i++) {
                ResolveItem.Rows rows = items.get(i);
                String filterStr = gson.toJson(rows);
                JSONObject filterObj = new JSONObject(filterStr);
                resolvedItems.put(filterObj);
            }
            jsonList.put("resolvedItems", resolvedItems);
            jsonList.put("resolvedOrderNumber", item.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().saveResolvedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonList.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        if (result.isSucceeded()) {
                            // Marks the visit as having changed data, so leaving returns
                            // RESULT_OK.
                            isSubmit = true;
                            page = 1;
                            getListData(page,false);
                            UIUtils.makeToast("保存成功");
                        } else {
                            UIUtils.makeToast("保存失败!");

                        }
                    }


                });
    }

    /**
     * Shared by both dialog buttons. Only the positive button sends the submission; the negative
     * button does nothing else.
     */
    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    submitOrder();
                    break;

            }
        }
    };

    private void showConfigDialog() {
        // Confirmation dialog. Pressing its positive button runs submitOrder through onAlertClick.
        new UIAlertView(this).setMessage("确定提交报价吗？", Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .setMinHeight(ScreenUtil.dip2px(this, 80))
                .setTitle("提交确认").setTitleTextColor(Color.BLUE)
                .setNegativeButton("取消", onAlertClick)
                .setPositiveButton("确定", onAlertClick).show();
    }


    /**
     * Sends only the checked rows, found by matching CbStatusList index i to row i. The local
     * items array holds the JSON and hides the field, so the rows are read as this.items.
     */
    private void submitOrder() {
        JSONObject jsonList = new JSONObject();
        JSONArray items = new JSONArray();
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            for (int i = 0; i < CbStatusList.size(); i++) {

                if (CbStatusList.get(i) == CbStatus.Checked) {
                    // One checked row still named 待报价 cancels the whole submit with a toast, and
                    // nothing is sent. That name is changed by typing dispatch days and by
                    // cb_no_offer.
                    if (this.items.get(i).getQuotation().getStatus().getName().equals("待报价")) {
                        UIUtils.makeToast("请勾选已报价或不报价项");
                        return;
                    }
                    // Rows are sent with nulls kept, the same way showSaveDialog sends them.
                    String filterStr = gson.toJson(this.items.get(i));
                    JSONObject filterObj = new JSONObject(filterStr);
                    items.put(filterObj);
                }
            }
            jsonList.put("resolvedItems", items);
            // Every submission is tied to this order's number.
            jsonList.put("resolvedOrderNumber", item.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getApi().submitSubResolveOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonList.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(getProgressDialog()) {
                    @Override
                    public void onNext(SaveResult result) {
                        // On success the list is reloaded from page 1 and the caller will get
                        // RESULT_OK.
                        if (result.isSucceeded()) {
                            isSubmit = true;
                            page = 1;
                            getListData(page,false);
                            UIUtils.makeToast("提交成功！");
                        } else {
                            UIUtils.makeToast("提交失败！");
                        }
                    }
                });

    }


    // 输入框点击空白区关闭软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. The event is always passed on to the
        // normal dispatch afterwards.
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
        // Clears the pull spinner right away. Progress then shows through the loading layout that
        // initDatas turns on.
        page = 1;
        initDatas();
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoadMoreRequested() {
        // The page number goes up before the request, so the next load-more asks for the page
        // after it.
        page += 1;
        getListData(page,true);
    }

    /**
     * Lists a row's earlier quotes in a dialog. Picking one copies it into that row.
     */
    private class SelectQuoteAdapter extends BaseQuickAdapter<ResolveItem.History, BaseViewHolder> {
        private int position;

        private SelectQuoteAdapter(@LayoutRes int layoutResId, @Nullable List<ResolveItem.History> data, int position) {
            super(layoutResId, data);
            // Stores the row index, not the adapter position. Adapter position 3 becomes row 2,
            // because of the header.
            this.position = position - 1;
        }

        @Override
        protected void convert(BaseViewHolder helper, final ResolveItem.History item) {
            // tv_num and tv_three both show the history entry's quantity.
            helper.setText(R.id.tv_num, "" + item.getQuantity());
            helper.setText(R.id.tv_company_name, item.getSupplier().getName());
            helper.setText(R.id.tv_date, StringUtils.getStringDate(item.getAuditedOn(), 0));
            helper.setText(R.id.tv_three, "" + item.getQuantity());
            // Shows the supplier's unit price next to the entry's price with tax.
            helper.setText(R.id.tv_quote, "" + item.getSupply().getUnitPrice());
            helper.setText(R.id.tv_my_mooo_quote, "" + item.getUnitPriceWithTax());
            helper.setOnClickListener(R.id.btn_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the supplier id and name, unit price, tax flag and quoted price from
                    // the chosen history entry into the row, then closes the history dialog. A row
                    // without a supplier gets one.
                    if (adapter.getData().get(position).getSupplier() == null) {
                        // adapter here is the activity's row adapter, not this history adapter.
                        adapter.getData().get(position).setSupplier(new ResolveItem.Supplier());
                    }
                    adapter.getData().get(position).getSupplier().setId(item.getSupplier().getSupplierId());
                    adapter.getData().get(position).getSupplier().setName(item.getSupplier().getName());
                    adapter.getData().get(position).getSupplier().setUnitPrice(item.getSupply().getUnitPrice());
                    adapter.getData().get(position).getSupplier().setWithTax(item.getSupply().isWithTax());
                    adapter.getData().get(position).getQuotation().setUnitPriceWithTax(item.getUnitPriceWithTax());
                    adapter.notifyDataSetChanged();
                    quoteDialog.dismiss();
                }
            });


        }


    }


    /**
     * Binds one editable row. Each bind first detaches the listeners left by the view's earlier
     * row. It then sets texts and checks while no listener is attached, so binding never writes
     * back into the item. Last it attaches new listeners that change this row's item in place.
     */
    public class ResolveEditAdapter extends BaseQuickAdapter<ResolveItem.Rows, BaseViewHolder> {

        public ResolveEditAdapter(@LayoutRes int layoutResId, @Nullable List<ResolveItem.Rows> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ResolveItem.Rows item) {
            // The listeners of an earlier bind, which may have shown another row, go before texts and checks are set.
            for (int id : new int[]{R.id.tv_pro_type, R.id.et_supplier, R.id.et_supplier_price, R.id.et_my_mooo_price, R.id.et_dispatch_days, R.id.et_sale_remark}) {
                ((EditText) helper.getView(id)).removeTextChangedListener((TextWatcher) helper.getView(id).getTag());
            }
            // With no check listener attached, setting cb_include_tax and cb_no_offer below cannot
            // change any row.
            helper.setOnCheckedChangeListener(R.id.cb_include_tax, null).setOnCheckedChangeListener(R.id.cb_no_offer, null);
            helper.setText(R.id.tv_pro_code, item.getProduct().getCode());
            helper.setText(R.id.tv_pro_custom, item.getProduct().getCustomCode());
            helper.setText(R.id.tv_pro_name, item.getProduct().getName());
            // A product without a brand shows an empty brand.
            helper.setText(R.id.tv_pro_brand, item.getProduct().getBrand() == null ? "" : item.getProduct().getBrand().getCode());
            helper.setText(R.id.tv_quote_status, item.getQuotation().getStatus().getName());
            helper.setText(R.id.tv_status, item.getAuditStatus().getName());
            helper.setText(R.id.tv_num, "X" + item.getInquiry().getQuantity());
            helper.setText(R.id.et_supplier, item.getSupplier() == null ? "" : item.getSupplier().getName());
            helper.setText(R.id.et_supplier_price, item.getSupplier() == null ? "" : "" + item.getSupplier().getUnitPrice());
            // Shows the price with tax of the first history entry, or 无 when there is none.
            helper.setText(R.id.tv_history_price, "历史报价:" + (item.getResolvedHistories().isEmpty() ? "无" : item.getResolvedHistories().get(0).getUnitPriceWithTax()));
            helper.setText(R.id.et_my_mooo_price, "" + item.getQuotation().getUnitPriceWithTax());
            helper.setText(R.id.et_dispatch_days, "" + item.getQuotation().getDispatchDays());
            // The subtotal is the price with tax times the inquired quantity, to two decimals. For
            // example, 12.5 × 4 shows 含税小计:50.00.
            helper.setText(R.id.tv_subtotalWithTax, "含税小计:" + String.format("%.2f", item.getQuotation().getUnitPriceWithTax() * item.getInquiry().getQuantity()));
            helper.setChecked(R.id.cb_include_tax, item.getSupplier() == null ? false : item.getSupplier().isWithTax());
            // The no-offer box is the opposite of the quotation's whether flag.
            helper.setChecked(R.id.cb_no_offer, !item.getQuotation().isWhether());
            helper.setText(R.id.et_sale_remark, item.getInquiry().getRemark().getInside());
            helper.setText(R.id.tv_client_remark, "客户备注:" + (item.getInquiry().getRemark().getCustomer() == null ? "无" : item.getInquiry().getRemark().getCustomer()));
            helper.setText(R.id.tv_pro_type, item.getSupplier() == null ? "" : item.getSupplier().getProductCode());

            // helper.getPosition() counts the header, so the row's flag sits one index lower.
            helper.setChecked(R.id.cb_select, CbStatusList.get(helper.getPosition() - 1) == CbStatus.Checked);
            // The image is loaded only when a URL is present, at 150×150 and center-cropped.
            if (!StringUtils.isEmpty(item.getProduct().getImageUrl()))
            Glide.with(ResolveEditActivity.this)
                    .load(item.getProduct().getImageUrl())
                    .placeholder(R.drawable.ic_placeholder)
                    .override(150,150)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.img_product));

            boolean isOnlyDispatchDays = item.getInquiry().isOnlyDispatchDays(); // 只询货期
            // The whether block below runs after the only-dispatch-days block. Its input types and
            // colors replace those set above, but the 只询货期 text stays in the price fields.
            boolean isWhether = item.getQuotation().isWhether();
            ((EditText) helper.getView(R.id.et_supplier_price)).setInputType(isOnlyDispatchDays?InputType.TYPE_NULL:InputType.TYPE_CLASS_PHONE);
            ((EditText) helper.getView(R.id.et_my_mooo_price)).setInputType(isOnlyDispatchDays?InputType.TYPE_NULL:InputType.TYPE_CLASS_PHONE);
           ((EditText) helper.getView(R.id.et_supplier_price)).setTextColor(isOnlyDispatchDays ? grayColor : blackColor);
            ((EditText) helper.getView(R.id.et_my_mooo_price)).setTextColor(isOnlyDispatchDays?grayColor:blackColor);
            ((EditText) helper.getView(R.id.et_supplier_price)).setText(isOnlyDispatchDays?"只询货期": (item.getSupplier() == null ? "" : "" + item.getSupplier().getUnitPrice()));
            ((EditText) helper.getView(R.id.et_my_mooo_price)).setText(isOnlyDispatchDays?"只询货期":"" + item.getQuotation().getUnitPriceWithTax());
            // 是否报价,默认可编辑
            ((EditText) helper.getView(R.id.et_supplier_price)).setInputType(isWhether ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_NULL);
            ((EditText) helper.getView(R.id.et_my_mooo_price)).setInputType(isWhether ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_NULL);
            ((EditText) helper.getView(R.id.et_dispatch_days)).setInputType(isWhether ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);
            ((EditText) helper.getView(R.id.et_supplier_price)).setTextColor(isWhether ? blackColor : grayColor);
            ((EditText) helper.getView(R.id.et_my_mooo_price)).setTextColor(isWhether ? blackColor : grayColor);
            ((EditText) helper.getView(R.id.et_dispatch_days)).setTextColor(isWhether ? blackColor : grayColor);
            ((TextView) helper.getView(R.id.tv_history_price)).setTextColor(isWhether ? blueColor : grayColor);

            // Opens the history dialog for this row and keeps it in quoteDialog, so the select
            // button can close it.
            helper.setOnClickListener(R.id.tv_history_price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getResolvedHistories().isEmpty()) {
                        UIUtils.makeToast("没有历史报价");
                    } else {
                        SelectQuoteAdapter adapter = new SelectQuoteAdapter(R.layout.select_quote_item,
                                item.getResolvedHistories(), helper.getPosition());
                        quoteDialog = UIUtils.showCustomListDialog(ResolveEditActivity.this, adapter);
                    }
                }
            });
            // The history link can be clicked only while the row is being quoted.
            helper.getView(R.id.tv_history_price).setClickable(isWhether);
            // Keeps the row's flag in step with its box. When the last checked row is unchecked,
            // the header's select-all box is unchecked as well.
            helper.setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        CbStatusList.set(helper.getPosition() - 1, CbStatus.Checked);
                    } else {
                        CbStatusList.set(helper.getPosition() - 1, CbStatus.UnCheck);
                    }
                    if (!CbStatusList.contains(CbStatus.Checked)){
                        mCbSelectAll.setChecked(false);
                    }
                }
            });

            // Watchers are added only after all texts above are set, so binding values does not
            // run them. tv_pro_type is handled as an EditText.
            watch(helper, R.id.tv_pro_type, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field is ignored, so clearing it keeps the stored product code. A
                    // missing supplier is created so the code can be stored.
                    if (s.length() > 0) {
                        ResolveItem.Supplier supply = item.getSupplier();
                        if (supply == null) {
                            supply = new ResolveItem.Supplier();
                        }
                        supply.setProductCode(s.toString());
                        item.setSupplier(supply);
                    }
                }
            });

            watch(helper, R.id.et_supplier, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // As with the product code, clearing the name leaves the stored name as it
                    // was.
                    if (s.length() > 0) {
                        ResolveItem.Supplier supply = item.getSupplier();
                        if (supply == null) {
                            supply = new ResolveItem.Supplier();
                        }
                        supply.setName(s.toString());
                        item.setSupplier(supply);
                    }
                }
            });

            watch(helper, R.id.et_supplier_price, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips empty text and text ending in ".", so a half-typed number such as
                    // "12." is not parsed. Text that cannot be parsed is caught and printed.
                    if (s.length() > 0 && !s.toString().endsWith(".")) {
                        try {
                            double price = Double.parseDouble(s.toString()) ;
                            ResolveItem.Supplier supply = item.getSupplier();
                            if (supply == null) {
                                supply = new ResolveItem.Supplier();
                            }

                            // A rebinding sets the stored price again: our price is left as it is.
                            if (supply.getUnitPrice() == price) return;
                            supply.setUnitPrice(price);
                            item.setSupplier(supply);
                            // Fills our price as supplier price × (1 + profit rate), to two
                            // decimals. For example, a price of 10 and a rate of 0.2 give "12.00".
                            // That text runs the et_my_mooo_price watcher, which stores the price
                            // and updates the subtotal.
                            helper.setText(R.id.et_my_mooo_price,""+String.format("%.2f",(1+item.getQuotation().getProfitRate())*price));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            watch(helper, R.id.et_my_mooo_price, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A parsed price is stored as the quotation's price with tax. Empty text or
                    // text ending in "." shows a 0.00 subtotal and leaves the stored price
                    // unchanged.
                    if (s.length() > 0 && !s.toString().endsWith(".")) {
                        try {
                            double priceWithTax = Double.parseDouble(s.toString());
                            item.getQuotation().setUnitPriceWithTax(priceWithTax);
                            // For example, "12.00" with a quantity of 3 gives 含税小计:36.00.
                            helper.setText(R.id.tv_subtotalWithTax, "含税小计:" + String.format("%.2f", Float.valueOf(s.toString()) * item.getInquiry().getQuantity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        helper.setText(R.id.tv_subtotalWithTax, "含税小计:0.00");
                    }
                }
            });


            watch(helper, R.id.et_dispatch_days, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any text not starting with "0" is stored as the dispatch days and marks the
                    // row 已报价 with value 2. For example, "3" stores 3. Empty text, "0" or "05" go
                    // to the else branch.
                    if (!s.toString().startsWith("0") && s.length() > 0) {
                        item.getQuotation().setDispatchDays(Integer.valueOf(s.toString()));
                        item.getQuotation().getStatus().setName("已报价");
                        item.getQuotation().getStatus().setValue(2);
                        helper.setText(R.id.tv_quote_status, "已报价");
                    } else if (item.getQuotation().isWhether()) {
                        // Only a row being quoted goes back to 待报价; a 不报价 row keeps its name.
                        item.getQuotation().getStatus().setName("待报价");
                    }
                }
            });

            watch(helper, R.id.et_sale_remark, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The typed remark replaces the stored inside remark; a null editable stores
                    // "".
                    if (s != null) {
                        item.getInquiry().getRemark().setInside(s.toString());
                    } else {
                        item.getInquiry().getRemark().setInside("");
                    }
                }
            });
            // The box writes the row's tax flag and creates the supplier when it is missing.
            helper.setOnCheckedChangeListener(R.id.cb_include_tax, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ResolveItem.Supplier supply = item.getSupplier();
                    if (supply == null) {
                        supply = new ResolveItem.Supplier();
                    }
                    supply.setWithTax(isChecked);
                    item.setSupplier(supply);
                }
            });

            // Checking locks the price and dispatch fields, grays them out and disables the
            // history link. Unchecking reverses all of this.
            helper.setOnCheckedChangeListener(R.id.cb_no_offer, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((EditText) helper.getView(R.id.et_supplier_price)).setInputType(isChecked ? InputType.TYPE_NULL : InputType.TYPE_CLASS_PHONE);
                    ((EditText) helper.getView(R.id.et_my_mooo_price)).setInputType(isChecked ? InputType.TYPE_NULL : InputType.TYPE_CLASS_PHONE);
                    ((EditText) helper.getView(R.id.et_dispatch_days)).setInputType(isChecked ? InputType.TYPE_NULL : InputType.TYPE_CLASS_NUMBER);
                    ((EditText) helper.getView(R.id.et_supplier_price)).setTextColor(isChecked?grayColor:blackColor);
                    ((EditText) helper.getView(R.id.et_my_mooo_price)).setTextColor(isChecked?grayColor:blackColor);
                    ((EditText) helper.getView(R.id.et_dispatch_days)).setTextColor(isChecked?grayColor:blackColor);
                    ((TextView) helper.getView(R.id.tv_history_price)).setTextColor(isChecked?grayColor:blueColor);
                    // The label and the quotation status object, which submitOrder tests, change
                    // together.
                    helper.setText(R.id.tv_quote_status, isChecked ? "不报价":"待报价");
                    item.getQuotation().getStatus().setName(isChecked ? "不报价":"待报价");
                    // Status values: 1 for 不报价 and 0 for 待报价.
                    item.getQuotation().getStatus().setValue(isChecked ? 1 : 0);
                    helper.getView(R.id.tv_history_price).setClickable(!isChecked);
                    // whether is the flag that convert and the dispatch-days watcher read, so the
                    // locked state survives rebinding.
                    item.getQuotation().setWhether(!isChecked);
                }
            });

            // Passes the adapter position, header included; showSelectCompanyDialog subtracts one.
            // With no suppliers loaded yet, only a toast is shown.
            helper.setOnClickListener(R.id.img_select_company, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!suppliers.isEmpty()) {
                        showSelectCompanyDialog(suppliers, helper.getAdapterPosition());
                    } else {
                        UIUtils.makeToast("未保存数据");
                    }
                }
            });


        }


        /** Adds the watcher and keeps it with its view, so that the next bind of the view can drop it. */
        private void watch(BaseViewHolder helper, int viewId, TextWatcher watcher) {
            helper.getView(viewId).setTag(watcher);
            ((EditText) helper.getView(viewId)).addTextChangedListener(watcher);
        }
    }

    /**
     * Lists supplier names for the company picker.
     */
    private class SelectCompanyAdapter extends BaseQuickAdapter<EditResolve.Suppliers, BaseViewHolder> {

        private SelectCompanyAdapter(@LayoutRes int layoutResId, @Nullable List<EditResolve.Suppliers> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final EditResolve.Suppliers item) {
            helper.setText(R.id.tv_company_name, item.getName());

        }
    }

    /**
     * Opens a list of suppliers. Picking one writes its name and id into the row at selectPosition
     * - 1, creating the row's supplier first when it has none.
     */
    public void showSelectCompanyDialog(final List<EditResolve.Suppliers> suppliers, final int selectPosition) {


        final SelectCompanyAdapter SelectAdapter = new SelectCompanyAdapter(R.layout.select_company_item, suppliers);
        final UIActionSheetView dialog = UIUtils.showCustomListDialog(this, SelectAdapter);

        SelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter SelectAdapter, View view, int position) {

                // Inside this listener, adapter still means the activity's row adapter; the
                // parameter named SelectAdapter is the picker's own adapter.
                ResolveItem.Supplier supply = adapter.getData().get(selectPosition - 1).getSupplier();
                if (supply != null) {
                    // An existing supplier gets the picked supplier's name and id.
                    supply.setName(suppliers.get(position).getName());
                    supply.setId(suppliers.get(position).getSupplierId());

                } else {    // 若没对应的供应商 需new一个
                    supply = new ResolveItem.Supplier();
                    supply.setName(suppliers.get(position).getName());
                    supply.setId(suppliers.get(position).getSupplierId());
                    adapter.getData().get(selectPosition - 1).setSupplier(supply);
                }

                // Redraws the rows, brings the edited row back into view by its adapter position,
                // and closes the picker.
                adapter.notifyDataSetChanged();
                rvResolve.scrollToPosition(selectPosition);
                dialog.dismiss();
            }
        });
    }
}
