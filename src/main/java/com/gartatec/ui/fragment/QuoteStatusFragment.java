/*
 * Lists quotation orders for one tab, loaded page by page from the server with a date range and
 * status filters, and lets the user act on an order according to the tab's operation. The
 * constructor fixes the tab, operation and status lists, initView sets the date range, and
 * initData loads page 1. Scrolling to the end fetches the next page, while pull-to-refresh, retry
 * and refreshData start over from page 1. A row button stores its order id and opens a
 * confirmation dialog, whose positive button sends the matching request and then reloads. All
 * requests go into disposables so that onDestroyView can drop them.
 */
package com.gartatec.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.QuoteList;
import com.gartatec.bean.SaveResult;
import com.gartatec.bean.SubmitResult;
import com.gartatec.constant.Constant;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.activity.QuoteDetailActivity;
import com.gartatec.ui.activity.QuoteEditActivity;
import com.gartatec.ui.base.BaseFragment;
import com.gartatec.utils.ActivityUtils;
import com.gartatec.utils.ScreenUtil;
import com.gartatec.utils.StringUtils;
import com.gartatec.utils.UIUtils;
import com.gartatec.widget.alert.UIAlertView;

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

/**
 * The only constructor takes arguments, which the ValidFragment lint check reports on fragments;
 * the annotation silences that report.
 */
@SuppressLint("ValidFragment")
public class QuoteStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_quote)
    RecyclerView rvQuote;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.loading)
    LoadingLayout loading;

    private QuoteAdapter quoteAdapter;
    private Unbinder unbinder;
    /**
     * The requests of the present view, disposed in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Fixed by the constructor, it decides the tab badge position, which row buttons show, where a
     * row tap leads and what the dialog's positive button sends.
     */
    private Constant.Operation operation;
    /**
     * The tab strip whose badge setUnReaderNum sets.
     */
    private SlidingTabLayout tab;
    /**
     * Each of the three status lists must be non-null, since loadData calls isEmpty on it; a
     * non-empty list becomes one or-group of equals tests, and an empty one adds no condition on
     * that field.
     */
    private List<Integer> quoteStatus;
    private List<Integer> auditStatus;
    private List<Integer> resolveStatus;

    /**
     * The next page to ask for, starting at 1; load-more increments it before the request, and
     * refresh, retry and refreshData set it back to 1.
     */
    private int page = 1;
    /**
     * Rows of the latest first-page reply; its size is what setUnReaderMsg is given.
     */
    private List<QuoteList.Rows> quoteLists = new ArrayList<>();

    private Date fromDate;
    private Date toDate;

    @SuppressLint("ValidFragment")
    public QuoteStatusFragment(SlidingTabLayout tab, Constant.Operation operation, List<Integer> quoteStatus, List<Integer> auditStatus,List<Integer> resolveStatus) {
        this.tab = tab;
        this.operation = operation;
        this.quoteStatus = quoteStatus;
        this.auditStatus = auditStatus;
        this.resolveStatus = resolveStatus;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_status, container, false);
        unbinder = ButterKnife.bind(this, view);

        Calendar calendar = Calendar.getInstance();
        toDate = calendar.getTime();
        // toDate is now, and fromDate is one month back plus one day, both at the current time of
        // day, so on the 15th the range starts on the 16th of the previous month. Calendar clamps
        // the month step, so on the 31st after a 30-day month it gives the 30th, and the day step
        // then moves to the 1st of the current month.
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DATE, 1);
        fromDate = calendar.getTime();
        return view;
    }

    @Override
    protected void initData() {
        // initData does not reset page; the refresh paths set page to 1 before calling it.
        loading.showLoading();
        loadData(page, false);
    }

    /**
     * The page argument shadows the field, and callers pass the field's value. The body is
     * {"page", "pageSize", "filter": {"logic": "and", "filters": [...]}}, where filters holds the
     * deleted and date tests followed by one or-group per non-empty status list. For example,
     * quoteStatus [1, 2] with the other lists empty adds {"logic": "or", "filters":
     * [quotationStatus eq "1", quotationStatus eq "2"]}.
     */
    private void loadData(int page, final boolean loadMore) {
        Gson gson = new Gson();
        JSONObject json = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        ArrayList<FilterItem> filtersItems = new ArrayList<FilterItem>();
        ArrayList<FilterItem> quotationFilters = new ArrayList<FilterItem>();
        ArrayList<FilterItem> auditFilters = new ArrayList<FilterItem>();
        ArrayList<FilterItem> resolveFilters = new ArrayList<FilterItem>();
        try {
            json.put("page", page);
            json.put("pageSize", URLs.PageSize);
            filter.put("logic", "and");
            filtersItems.add(new FilterItem("deleted", "eq", false, null, null));
            filtersItems.add(new FilterItem("fromQuotedDate", "gte", StringUtils.getStringTime(fromDate), null, null));
            filtersItems.add(new FilterItem("toQuotedDate", "lte", StringUtils.getStringTime(toDate), null, null));
            if (!quoteStatus.isEmpty()) {
                for (int i = 0; i < quoteStatus.size(); i++) {
                    // Status codes are sent as strings, not as numbers.
                    quotationFilters.add(new FilterItem("quotationStatus", "eq", String.valueOf(quoteStatus.get(i)), null, null));
                }
                // Gson leaves null fields out by default, so this group serializes as just its
                // logic and its filters.
                filtersItems.add(new FilterItem(null, null, null, "or", quotationFilters));
            }
            if (!auditStatus.isEmpty()) {
                for (int i = 0; i < auditStatus.size(); i++) {
                    auditFilters.add(new FilterItem("auditStatus", "eq", String.valueOf(auditStatus.get(i)), null, null));
                }
                filtersItems.add(new FilterItem(null, null, null, "or", auditFilters));
            }
            if (!resolveStatus.isEmpty()) {
                for (int i = 0; i < resolveStatus.size(); i++) {
                    resolveFilters.add(new FilterItem("resolveStatus", "eq", String.valueOf(resolveStatus.get(i)), null, null));
                }
                filtersItems.add(new FilterItem(null, null, null, "or", resolveFilters));
            }
            // Each FilterItem goes through Gson to a JSON string and back into an org.json
            // JSONObject so that it can sit in the JSONArray; index i keeps the order in which the
            // items were added.
            for (int i = 0; i < filtersItems.size(); i++) {
                String filterStr = gson.toJson(filtersItems.get(i));
                JSONObject filterObj = new JSONObject(filterStr);
                filters.put(i, filterObj);
            }
            filter.put("filters", filters);
            json.put("filter", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        disposables.add(ApiClient.getApi().getQuoteList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyObserver<QuoteList>(loading) {
                    @Override
                    public void onNext(QuoteList quoteList) {
                        // A load-more reply with no rows ends paging; otherwise its rows are
                        // appended and the adapter is told this page is done, so it can ask for
                        // the next one.
                        if (loadMore) {
                            if (quoteList.getRows().isEmpty()) {
                                quoteAdapter.loadMoreEnd();
                            } else {
                                quoteAdapter.addData(quoteList.getRows());
                                quoteAdapter.loadMoreComplete();
                                setUnReaderMsg(quoteLists.size());
                            }
                        } else {
                            // A first-page reply replaces the list outright, so a refresh drops
                            // the rows of earlier pages.
                            quoteLists = quoteList.getRows();
                            quoteAdapter.setNewData(quoteLists);
                            loading.showContent();
                            setUnReaderMsg(quoteLists.size());
                        }
                    }
                }));
    }

    /**
     * The badge position follows the operation, from SUBMIT at 0 up to ALL at 6. The count is the
     * number of rows loaded so far, not a server total, and a count of 0 changes nothing, so an
     * earlier badge stays as it was.
     */
    private void setUnReaderMsg(int num) {
        if (num > 0) {
            switch (operation) {
                case SUBMIT:
                    setUnReaderNum(0, num);
                    break;
                case AUDIT:
                    setUnReaderNum(1, num);
                    break;
                case ORDER:
                    setUnReaderNum(2, num);
                    break;
                case RESOLVE:
                    setUnReaderNum(3, num);
                    break;
                case RESOLVE_ANSWER:
                    setUnReaderNum(4, num);
                    break;
                case RESOLVE_CANCEL:
                    setUnReaderNum(5, num);
                    break;
                case ALL:
                    setUnReaderNum(6, num);
                    break;
            }
        }
    }

    private void setUnReaderNum(int position, int num) {
        tab.showMsg(position, num);
        tab.setMsgMargin(position, 0, 10);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        quoteAdapter = new QuoteAdapter(R.layout.item_quote_list, quoteLists);
        quoteAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvQuote.setLayoutManager(new LinearLayoutManager(getActivity()));
        // bindToRecyclerView also makes this adapter the RecyclerView's adapter, and setEmptyView
        // with a layout id needs that binding in place to inflate the empty view.
        quoteAdapter.bindToRecyclerView(rvQuote);
        quoteAdapter.setEmptyView(R.layout.view_empty);
        refreshLayout.setOnRefreshListener(this);
        quoteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is advanced before the request, so the reply is for the page after the last
                // one shown.
                page++;
                loadData(page, true);
            }
        });
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from page 1, as a pull-to-refresh does.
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
        // The swipe spinner is hidden at once; progress is shown instead by the LoadingLayout,
        // which initData switches to loading.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Reloads from page 1 without touching the swipe spinner; each action below calls it after its
     * reply.
     */
    public void refreshData() {
        page = 1;
        initData();
    }


    /**
     * Binds one order row; its click handlers capture that row's item, so a tap acts on that
     * order.
     */
    private class QuoteAdapter extends BaseQuickAdapter<QuoteList.Rows, BaseViewHolder> {

        public QuoteAdapter(@LayoutRes int layoutResId, @Nullable List<QuoteList.Rows> data) {
            super(layoutResId, data);
        }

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
            // Prefixing with "" turns each count into text for setText.
            helper.setText(R.id.tv_total, "" + item.getItemsQuantity().getTotal());
            helper.setText(R.id.tv_waiting_for_submit, "" + item.getItemsQuantity().getWaitingForSubmit());
            helper.setText(R.id.tv_can_buy, "" + item.getItemsQuantity().getCanBuy());
            helper.setText(R.id.tv_bought, "" + item.getItemsQuantity().getBought());
            helper.setText(R.id.tv_replied, "" + item.getItemsQuantity().getReplied());
            helper.setText(R.id.tv_waiting_for_reply, "" + item.getItemsQuantity().getWaitingForReply());

            // operation is the same for every row of this fragment, so every holder takes the same
            // branch, and views hidden here are never shown again, which stays consistent across
            // recycled holders.
            switch (operation) {
                case AUDIT:
                    helper.setText(R.id.quote_btn1, "审核");
                    helper.setText(R.id.quote_btn2, "驳回");
                    break;
                case ORDER:
                    helper.setText(R.id.quote_btn1, "订购");
                    helper.setVisible(R.id.quote_btn2, false);
                    break;
                case RESOLVE:
                    helper.setText(R.id.quote_btn1, "分解");
                    helper.setVisible(R.id.quote_btn2, false);
                    break;
                case SUBMIT:
                case ALL:
                case RESOLVE_ANSWER:
                case RESOLVE_CANCEL:
                    helper.setVisible(R.id.line, false);
                    helper.setVisible(R.id.lay_operation, false);
                    break;
            }

            helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (operation) {
                        case SUBMIT:
                            // SUBMIT rows open the edit screen through the parent fragment with
                            // Constant.QuoteEditRequestCode; every other operation opens the
                            // detail screen from the activity with no request code. Both pass the
                            // order id and the operation.
                            ActivityUtils.startActivity(getParentFragment(), QuoteEditActivity.class, new HashMap<String, Object>() {{
                                put("orderId", item.getQuotationOrderId());
                                put("operation", operation);
                            }}, Constant.QuoteEditRequestCode);
                            break;
                        default:
                            ActivityUtils.startActivity(getActivity(), QuoteDetailActivity.class, new HashMap<String, Object>() {{
                                put("orderId", item.getQuotationOrderId());
                                put("operation", operation);
                            }});
                            break;
                    }
                }
            });

            helper.setOnClickListener(R.id.quote_btn1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderId and id are fields shared with onAlertClick, written here and read
                    // when the dialog's positive button is pressed. ORDER and RESOLVE leave id
                    // unchanged, because onAlertClick reads it only for AUDIT.
                    orderId = item.getQuotationOrderId();
                    switch (operation) {
                        case AUDIT:
                            id = R.id.quote_btn1;
                            showConfigDialog("提交确认", "确认通过？", "取消", "确定");
                            break;
                        case ORDER:
                            showConfigDialog("订购确认", "确认订购？", "取消", "确定");
                            break;
                        case RESOLVE:
                            showConfigDialog("分解确认", "确认分解？", "取消", "确定");
                            break;
                    }
                }
            });

            helper.setOnClickListener(R.id.quote_btn2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // quote_btn2 acts only under AUDIT, where it marks the dialog as a rejection.
                    orderId = item.getQuotationOrderId();
                    switch (operation) {
                        case AUDIT:
                            id = R.id.quote_btn2;
                            showConfigDialog("驳回确认", "确认驳回？", "取消", "确定");
                            break;
                    }
                }
            });
        }

    }

    /**
     * Records which AUDIT button opened the dialog, R.id.quote_btn1 to audit or R.id.quote_btn2 to
     * reject; it is 0 until a button sets it.
     */
    private int id;
    /**
     * The order of the row whose button opened the dialog.
     */
    private int orderId;

    /**
     * The dialog's minimum height is 80dp converted to pixels.
     */
    private void showConfigDialog(String title, String msg, String firstTxt, String secondTxt) {
        // Both buttons report to onAlertClick; after a negative tap, orderId and id keep their
        // values until the next row button overwrites them.
        new UIAlertView(getActivity())
                .setMessage(msg, 19)
                .setMinHeight(ScreenUtil.dip2px(getActivity(), 80))
                .setTitle(title)
                .setTitleTextColor(Color.BLUE)
                .setNegativeButton(firstTxt, onAlertClick)
                .setPositiveButton(secondTxt, onAlertClick)
                .show();
    }

    /**
     * Only BUTTON_POSITIVE triggers an action here. For AUDIT the action depends on id, and other
     * operations ignore id.
     */
    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    switch (operation) {
                        case AUDIT:
                            switch (id) {
                                case R.id.quote_btn1:
                                    toExamine();
                                    break;
                                case R.id.quote_btn2:
                                    sendReject();
                                    break;
                            }
                            break;
                        case ORDER:
                            toOrder();
                            break;
                        case RESOLVE:
                            sendResolve();
                            break;
                    }
                    break;
            }
        }
    };

    private void sendReject() {
        disposables.add(ApiClient.getApi().rejectQuotedOrder(orderBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyObserver<SubmitResult>(loading) {
                    @Override
                    public void onNext(SubmitResult submitResult) {
                        // Success means the reply's id list is non-empty; either way, the list
                        // reloads from page 1.
                        UIUtils.makeToast(submitResult.getIdList().length > 0 ? "驳回成功" : "驳回未通过！");
                        refreshData();
                    }
                }));
    }

    private void toExamine() {
        disposables.add(ApiClient.getApi().auditQuoteOrder(orderBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyObserver<SubmitResult>(loading) {
                    @Override
                    public void onNext(SubmitResult submitResult) {
                        // Success is judged as in sendReject, and the list is then reloaded from
                        // page 1.
                        UIUtils.makeToast(submitResult.getIdList().length > 0 ? "审核成功" : "审核未通过！");
                        refreshData();
                    }
                }));
    }

    private void toOrder() {
        disposables.add(ApiClient.getApi().confirmPurchasedOrder(orderBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        // The order and resolve requests judge success by isSucceeded instead of
                        // by an id list.
                        UIUtils.makeToast(result.isSucceeded() ? "订购成功" : "订购失败！");
                        refreshData();
                    }
                }));
    }

    private void sendResolve() {
        disposables.add(ApiClient.getApi().resolveQuotedOrder(orderBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        UIUtils.makeToast(result.isSucceeded() ? "分解成功" : "分解失败！");
                        refreshData();
                    }
                }));
    }

    /**
     * {"quotedOrderId": orderId, "itemIdList": []}, as the detail screen sends: no item ids means
     * every item of the order.
     */
    private RequestBody orderBody() {
        JSONObject json = new JSONObject();
        try {
            // orderId is read now, at the positive tap, so the body names the row whose button
            // opened this dialog.
            json.put("quotedOrderId", orderId);
            json.put("itemIdList", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }
}
