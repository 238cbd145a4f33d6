/*
 * Shows one quoted order as a collapsible header with order, purchaser and delivery details, above
 * a list whose page requests are filtered to that order. onCreate binds views, then initView
 * builds the header and adapter and reads the order id and operation mode from the launching
 * intent. initData then fires the item-list and header requests, whose results arrive on the main
 * thread and switch the LoadingLayout to content. The reject, pass and mode-specific buttons
 * record a DialogStyle in style and open a confirmation dialog. Only the dialog's positive button
 * dispatches, through onAlertClick, to one of four POST calls keyed by orderId, while page is
 * shared by refresh, retry and load-more.
 */
package com.gartatec.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.api.URLs;
import com.gartatec.bean.FilterItem;
import com.gartatec.bean.QuoteItem;
import com.gartatec.bean.QuoteItemHeader;
import com.gartatec.bean.SaveResult;
import com.gartatec.bean.SubmitResult;
import com.gartatec.constant.Constant;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ScreenUtil;
import com.gartatec.utils.StringUtils;
import com.gartatec.utils.UIUtils;
import com.gartatec.widget.alert.UIAlertView;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter and SwipeRefreshLayout call back into this activity through the two listener
 * interfaces, and both paths reuse getItemData with the shared page counter.
 */
public class QuoteDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_quote)
    RecyclerView rvQuote;
    @BindView(R.id.lay_check)
    LinearLayout mLayOperation;
    @BindView(R.id.btn_operation)
    Button mBtnOperation;

    /**
     * Records which confirmation the open dialog belongs to. It is set just before each dialog is
     * shown and read by onAlertClick on the positive button, so with the start value NONE a
     * positive click does nothing.
     */
    private Constant.DialogStyle style = Constant.DialogStyle.NONE;
    private List<Constant.CbStatus> CbStatusList = new ArrayList<>();
    private List<Constant.ImgStatus> ImgStatusList = new ArrayList<>();
    private int orderId;
    /**
     * A 1-based page index for the item list: refresh and retry reset it to 1, and load-more
     * increments it before requesting.
     */
    private int page = 1;
    /**
     * Holds the mode from the launching intent, which decides whether the operation button shows,
     * its label and dialog text, and which request a confirmed OPERATION sends.
     */
    private Constant.Operation operation;
    /**
     * The header text views are assigned in addHeaderView and written by getHeaderData, so they
     * must exist before a header response arrives; initView running before initData ensures that.
     */
    private TextView mTvNum;
    private TextView mTvCustomNum;
    private TextView mTvQuoteDate;
    private TextView mTvValidDate;
    private TextView mTvSaleMan;
    private TextView mTvInputter;
    private TextView mTvOrderMan;
    private TextView mTvDepartment;
    private TextView mTvCompany;
    private TextView mTvReceiver;
    private TextView mTvMobileNum;
    private TextView mTvAddressDepartment;
    private TextView mTvAddressCompany;
    private TextView mTvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        // Binding must come before initView, which dereferences the injected views.
        ButterKnife.bind(this);

        // initView must run first because it builds the header views that getHeaderData writes and
        // reads orderId, which both requests send.
        initView();
        initData();
    }

    private void initView() {
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        title.setText("报价详情");
        right.setBackgroundResource(R.drawable.ic_screen_bar);
        // Locked closed, the drawer can't be swiped open; it opens only through openDrawer from
        // the right button and is closed by onBackPressed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        rvQuote.setLayoutManager(new LinearLayoutManager(QuoteDetailActivity.this));
        refreshLayout.setOnRefreshListener(this);
        // Retry re-requests page 1 of the item list only; the header request is not repeated.
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                getItemData(page, false);
            }
        });
        addHeaderView();

        // Defaults to 0 when the extra is absent, so every request would then carry order id 0.
        orderId = getIntent().getIntExtra("orderId", 0);
        operation = (Constant.Operation) getIntent().getSerializableExtra("operation");
        // The intent must carry a Constant.Operation under "operation", since switching on a null
        // enum throws NullPointerException. Each listed mode hides the check layout, and only
        // RESOLVE and ORDER show the operation button, labelled by mode.
        switch (operation) {
            case ALL:
                mLayOperation.setVisibility(View.GONE);
                break;
            case RESOLVE:
                mLayOperation.setVisibility(View.GONE);
                mBtnOperation.setVisibility(View.VISIBLE);
                mBtnOperation.setText("分解");
                break;
            case ORDER:
                mLayOperation.setVisibility(View.GONE);
                mBtnOperation.setVisibility(View.VISIBLE);
                mBtnOperation.setText("订购");
                break;
            case RESOLVE_ANSWER:
                mLayOperation.setVisibility(View.GONE);
                break;
            case RESOLVE_CANCEL:
                mLayOperation.setVisibility(View.GONE);
                break;
        }
    }

    private void initData() {
        // The item request runs first and puts the LoadingLayout into its loading state; whichever
        // response succeeds then switches it to content.
        getItemData(page, false);
        getHeaderData();
    }

    private void getHeaderData() {
        JSONObject json = new JSONObject();
        try {
            // The body is {"quotedOrderId": orderId}, e.g. {"quotedOrderId":42} for order 42. A
            // JSONException is only printed, and the request still goes out with whatever was put.
            json.put("quotedOrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call runs on the io scheduler and is observed on the main thread, so onNext may
        // touch views directly.
        ApiClient.getApi().getQuoteHeader(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<QuoteItemHeader>(loading) {
                    @Override
                    public void onNext(QuoteItemHeader quoteItemHeader) {
                        mTvNum.setText("单号:" + quoteItemHeader.getQuotedOrder().getNumber());
                        mTvCustomNum.setText("客户采购单号:" + quoteItemHeader.getQuotedOrder().getCustomerPurchaseNumber());
                        // StringUtils.getStringDate receives a format selector: 3 for the quote
                        // time, 2 for the expiry date.
                        mTvQuoteDate.setText("报价时间:" + StringUtils.getStringDate(quoteItemHeader.getQuotedOrder().getQuotedOn(), 3));
                        mTvValidDate.setText("有效期:" + StringUtils.getStringDate(quoteItemHeader.getQuotedOrder().getExpiryDate(), 2));
                        mTvSaleMan.setText("业务员:" + quoteItemHeader.getQuotedOrder().getSalesman());
                        mTvInputter.setText("制单人:" + quoteItemHeader.getQuotedOrder().getInputter());

                        // The nested purchase and receive information objects are dereferenced
                        // directly, so the response must include both for these lines to run.
                        mTvOrderMan.setText("订购人:" + quoteItemHeader.getQuotedOrder().getPurchaseInformation().getPurchaser());
                        mTvDepartment.setText("部门:" + quoteItemHeader.getQuotedOrder().getPurchaseInformation().getDepartment());
                        mTvCompany.setText("公司:" + quoteItemHeader.getQuotedOrder().getPurchaseInformation().getCompany());

                        mTvReceiver.setText("收货人:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getReceiver());
                        mTvMobileNum.setText("手机:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getMobile());
                        mTvAddressDepartment.setText("部门:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getDepartment());
                        mTvAddressCompany.setText("公司:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getCompany());
                        mTvAddress.setText("地址:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getAddress());

                        // Shows content even if the item request is still pending.
                        loading.showContent();
                    }
                });
    }

    /**
     * The page parameter shadows the field, so callers pass the value they just set. When loadMore
     * is true the loading overlay is skipped, keeping the list visible while the next page loads.
     */
    private void getItemData(int page, final boolean loadMore) {
        if (!loadMore) loading.showLoading();
        JSONObject json = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        Gson gson = new Gson();
        try {
            json.put("page", page);
            // Every page uses the same size, URLs.PageSize.
            json.put("pageSize", URLs.PageSize);
            filter.put("logic", "and");
            // A single equality filter on quotedOrderId carries the id as a string, e.g. orderId
            // 42 becomes "42".
            FilterItem filterItem = new FilterItem("quotedOrderId", "eq", String.valueOf(orderId), null, null);
            String filterStr = gson.toJson(filterItem);
            // The Gson output is parsed back into a JSONObject so the filter nests as an object in
            // the array rather than as an escaped string. Gson by default omits fields that are
            // null.
            JSONObject filterObj = new JSONObject(filterStr);
            filters.put(filterObj);
            filter.put("filters", filters);
            // For page 2 the resulting body is
            // {"page":2,"pageSize":URLs.PageSize,"filter":{"logic":"and","filters":[serialized
            // FilterItem]}}.
            json.put("filter", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().getQuoteItemList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<QuoteItem>(loading) {
                    @Override
                    public void onNext(QuoteItem quoteItem) {
                        if (loadMore) ;
                        // Moves from loading to content; on load-more the overlay was never shown,
                        // so content simply stays.
                        loading.showContent();
                    }
                });
    }

    // 添加头部
    private void addHeaderView() {
        // Inflated with no parent, so layout params are set explicitly to fill the width and wrap
        // the height.
        View headerView = getLayoutInflater().inflate(R.layout.quote_detail_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvNum = headerView.findViewById(R.id.tv_num);
        mTvCustomNum = headerView.findViewById(R.id.tv_custom_num);
        mTvQuoteDate = headerView.findViewById(R.id.tv_quote_date);
        mTvValidDate = headerView.findViewById(R.id.tv_valid_date);
        mTvSaleMan = headerView.findViewById(R.id.tv_salesman);
        mTvInputter = headerView.findViewById(R.id.tv_inputter);
        mTvOrderMan = headerView.findViewById(R.id.tv_order_man);
        mTvDepartment = headerView.findViewById(R.id.tv_department);
        mTvCompany = headerView.findViewById(R.id.tv_company);
        mTvReceiver = headerView.findViewById(R.id.tv_receiver);
        mTvMobileNum = headerView.findViewById(R.id.tv_mobile_num);
        mTvAddressDepartment = headerView.findViewById(R.id.tv_address_department);
        mTvAddressCompany = headerView.findViewById(R.id.tv_address_company);
        mTvAddress = headerView.findViewById(R.id.tv_address);
        // These are final so the click listeners below can capture them.
        final ImageView mImgSurvey = headerView.findViewById(R.id.img_survey);
        final ImageView mImgCustomInfo = headerView.findViewById(R.id.img_custom_info);
        final ImageView mImgAddress = headerView.findViewById(R.id.img_address);
        final LinearLayout mLaySurvey = headerView.findViewById(R.id.lay_survey);
        final LinearLayout mLayCustomInfo = headerView.findViewById(R.id.lay_custom_info);
        final LinearLayout mLayAddress = headerView.findViewById(R.id.lay_address);
        RelativeLayout mLaySurveyHeader = headerView.findViewById(R.id.lay_survey_header);
        RelativeLayout mLayCustomInfoHeader = headerView.findViewById(R.id.lay_custom_info_header);
        RelativeLayout mLayAddressHeader = headerView.findViewById(R.id.lay_address_header);
        mLaySurveyHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips its section between GONE and VISIBLE, then picks the arrow
                // from the new state: arrow_up when hidden, arrow_down when shown. For example, a
                // first tap on a visible section hides it and shows arrow_up.
                mLaySurvey.setVisibility(mLaySurvey.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                mImgSurvey.setImageResource(mLaySurvey.getVisibility() == View.GONE ? R.drawable.arrow_up : R.drawable.arrow_down);
            }
        });
        mLayCustomInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayCustomInfo.setVisibility(mLayCustomInfo.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                mImgCustomInfo.setImageResource(mLayCustomInfo.getVisibility() == View.GONE ? R.drawable.arrow_up : R.drawable.arrow_down);
            }
        });
        mLayAddressHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayAddress.setVisibility(mLayAddress.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                mImgAddress.setImageResource(mLayAddress.getVisibility() == View.GONE ? R.drawable.arrow_up : R.drawable.arrow_down);
            }
        });
        // The header is the only row: no item rows are shown.
        BaseQuickAdapter<QuoteItemHeader.Item, BaseViewHolder> adapter = new BaseQuickAdapter<QuoteItemHeader.Item, BaseViewHolder>(0, null) {
            @Override
            protected void convert(BaseViewHolder helper, QuoteItemHeader.Item item) {
            }
        };
        // Because the adapter holds the header, the whole header scrolls with the RecyclerView.
        adapter.addHeaderView(headerView);
        // The adapter's load-more callbacks go to onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this);
        rvQuote.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is incremented before the request, so from page 1 the next call asks for
        // page 2.
        page++;
        getItemData(page, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getItemData(page, false);
        // Stops the swipe spinner at once, without waiting for the response. Progress then shows
        // only through the LoadingLayout, which getItemData put into loading because loadMore is
        // false.
        refreshLayout.setRefreshing(false);
    }

    @OnClick({R.id.back, R.id.right, R.id.btn_reject, R.id.btn_pass, R.id.btn_operation})
    public void onClick(View view) {
        // Each confirm button records its DialogStyle before showing the dialog, because
        // onAlertClick has no other way to learn which action was confirmed.
        switch (view.getId()) {
            case R.id.right:
                // Opens the end-side drawer even though it is locked closed, since the lock blocks
                // only swipes and not this programmatic call.
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.btn_reject:
                style = Constant.DialogStyle.REJECT;
                showConfigDialog("驳回确认", "确认驳回？", "取消", "确定");
                break;
            case R.id.btn_pass:
                style = Constant.DialogStyle.PASS;
                showConfigDialog("提交确认", "确认通过？", "取消", "确定");
                break;
            case R.id.btn_operation:
                style = Constant.DialogStyle.OPERATION;
                // The question names what the button sends: 分解 in RESOLVE, else 订购.
                if (operation == Constant.Operation.RESOLVE) {
                    showConfigDialog("分解确认", "确认分解？", "取消", "确定");
                } else {
                    showConfigDialog("订购确认", "确认订购？", "取消", "确定");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * firstTxt labels the negative button and secondTxt the positive, and both share onAlertClick.
     * No neutral button is added, though its colour is set.
     */
    private void showConfigDialog(String title, String msg, String firstTxt, String secondTxt) {
        // The message is left-aligned and the dialog is at least 80dp tall, converted to pixels
        // for this screen.
        new UIAlertView(QuoteDetailActivity.this).setMessage(msg, Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .setMinHeight(ScreenUtil.dip2px(QuoteDetailActivity.this, 80))
                .setTitle(title)
                .setTitleTextColor(Color.BLUE)
                .setNegativeButtonTextColor(Color.BLUE)
                .setNeutralButtonTextColor(Color.BLUE)
                .setPositiveButtonTextColor(Color.BLUE)
                .setNegativeButton(firstTxt, onAlertClick)
                .setPositiveButton(secondTxt, onAlertClick)
                .show();
    }

    /**
     * Only BUTTON_POSITIVE acts: style chooses pass, reject or operation, and for OPERATION the
     * intent's mode chooses resolve or order. Other modes, NONE, and the negative and neutral
     * buttons have no effect.
     */
    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    switch (style) {
                        case PASS:
                            toExamine();
                            break;
                        case REJECT:
                            sendReject();
                            break;
                        case OPERATION:
                            switch (operation) {
                                case RESOLVE:
                                    toResolve();
                                    break;
                                case ORDER:
                                    toOrder();
                                    break;
                                case ALL:
                                    break;
                                case RESOLVE_ANSWER:
                                    break;
                                case RESOLVE_CANCEL:
                                    break;
                            }
                            break;
                        case NONE:
                            break;
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
            }
        }
    };

    /**
     * Posts quotedOrderId with itemIdList taken from items to resolveQuotedOrder. A SaveResult
     * whose isSucceeded is false shows a toast, and success shows nothing.
     */
    private void toResolve() {
        JSONObject json = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < CbStatusList.size(); i++) {
            if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
            }
        }
        try {
            json.put("quotedOrderId", orderId);
            json.put("itemIdList", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().resolveQuotedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        if (!result.isSucceeded()) UIUtils.makeToast("分解失败！");
                    }
                });
    }

    /**
     * Sends the same body shape as toResolve, posted to confirmPurchasedOrder. Only a failed
     * SaveResult gets feedback, a toast.
     */
    private void toOrder() {
        JSONObject json = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < CbStatusList.size(); i++) {
            if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
            }
        }
        try {
            json.put("quotedOrderId", orderId);
            json.put("itemIdList", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().confirmPurchasedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        if (!result.isSucceeded()) UIUtils.makeToast("订购失败！");
                    }
                });
    }

    /**
     * Posts the same body shape to rejectQuotedOrder. Success is judged from
     * SubmitResult.getIdList(): an array of length 0 toasts that the rejection did not go through.
     */
    private void sendReject() {
        JSONObject json = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < CbStatusList.size(); i++) {
            if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
            }
        }
        try {
            json.put("quotedOrderId", orderId);
            json.put("itemIdList", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().rejectQuotedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SubmitResult>(loading) {
                    @Override
                    public void onNext(SubmitResult submitResult) {
                        if (submitResult.getIdList().length <= 0) UIUtils.makeToast("驳回未通过！");
                    }
                });
    }

    /**
     * Posts the same body shape to auditQuoteOrder. As in sendReject, an empty id list counts as a
     * failed audit and a toast says so.
     */
    private void toExamine() {
        JSONObject json = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < CbStatusList.size(); i++) {
            if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
            }
        }
        try {
            json.put("quotedOrderId", orderId);
            json.put("itemIdList", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().auditQuoteOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SubmitResult>(loading) {
                    @Override
                    public void onNext(SubmitResult submitResult) {
                        if (submitResult.getIdList().length <= 0) UIUtils.makeToast("审核未通过！");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the end drawer with animation if it is open; only when the drawer is
        // closed does back finish the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END, true);
        } else finish();
    }
}
