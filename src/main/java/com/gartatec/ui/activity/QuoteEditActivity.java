/*
 * An Android screen for editing one quoted order. On start it fetches the order header, including
 * its brand list, and a page of its items from the API, and shows the header as a collapsible view
 * inside a RecyclerView. The user can save the order, or submit it after a confirm dialog. Each
 * request posts a JSON body, runs on the io scheduler and is handled on the main thread by a
 * MyObserver that is given the shared LoadingLayout. The fields page and isSubmit are shared
 * state: retry, refresh, load-more and a successful save or submit all move page, and isSubmit
 * decides whether leaving the screen reports RESULT_OK.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.google.gson.GsonBuilder;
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
 * Registers itself as the adapter's load-more listener and the swipe layout's refresh listener, so
 * both gestures end up in getItemData through the shared page counter.
 */
public class QuoteEditActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Views annotated with BindView are null until ButterKnife.bind runs in onCreate, so no method
     * here may touch them before that.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.rv_quote)
    RecyclerView rvQuote;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.btn_submit_order)
    Button mBtnSubmitOrder;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.tv_total_tax)
    TextView mTvTotalWithTax;

    /**
     * These header views are assigned only in addHeaderView, from the inflated header layout;
     * getHeaderData writes to them, so its reply must not arrive before addHeaderView has run.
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
    /**
     * From here to mTvHMobile the fields get the same order values as the labelled fields above,
     * but as bare text with no label prefix.
     */
    private TextView mTvHNum;
    private TextView mTvHQuoteDate;
    private TextView mTvHOrder;
    private TextView mTvHDepartment;
    private TextView mTvHCompany;
    private TextView mTvHReceiver;
    private TextView mTvHAddressDepartment;
    private TextView mTvHMobile;

    /**
     * Read by the loop in submitOrder; it starts empty.
     */
    private List<Constant.CbStatus> CbStatusList = new ArrayList<>();
    /**
     * Taken from the "orderId" intent extra, with 0 if the extra is missing, and sent as
     * quotedOrderId in every request this screen makes.
     */
    private int orderId;
    /**
     * 1-based page number for the item list; load-more raises it, and retry, refresh and a
     * successful save or submit reset it to 1.
     */
    private int page = 1;
    /**
     * Set to true once a save or submit succeeds; both back paths then call setResult(RESULT_OK)
     * before finishing.
     */
    private boolean isSubmit = false;
    private Constant.Operation operation;
    /**
     * Index 0 always holds the placeholder added in initViews; the header reply keeps that entry
     * and replaces every entry after it.
     */
    private List<QuoteItemHeader.Brand> brands = new ArrayList<>();


    /**
     * The order of these steps matters. Views must be bound before initViews uses them, and
     * initViews reads orderId and builds the header views before initDatas sends any request that
     * needs them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_edit);
        ButterKnife.bind(this);
        initViews();
        initDatas();
    }

    private void initViews() {
        title.setText("编辑报价");
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.ic_screen_bar);
        rvQuote.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(this);
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry starts over from page 1 and reloads both the items and the header,
                // because either request may have been the one that failed.
                page = 1;
                initDatas();
            }
        });
        // Must come before any request, since the header reply writes into views that are only
        // found here.
        addHeaderView();
        orderId = getIntent().getIntExtra("orderId", 0);
        // If the extra is missing this is null; the comparison below is then false, and the submit
        // button keeps its label from the layout.
        operation = (Constant.Operation) getIntent().getSerializableExtra("operation");
        if (operation == Constant.Operation.RESOLVE) {
            mBtnSubmitOrder.setText("分解");
        }
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        // Needed before any header reply: brands.subList(1, size) in getHeaderData would throw on
        // an empty list.
        brands.add(new QuoteItemHeader.Brand("", "请选择"));
        grayColor = getResources().getColor(R.color.gray);
        blackColor = getResources().getColor(R.color.black);
        blueColor = getResources().getColor(R.color.blue);
    }

    private int grayColor;
    private int blackColor;
    private int blueColor;

    /**
     * Items are requested first with loadMore false, which puts the loading layout into its
     * loading state; the header request follows, and both replies call showContent.
     */
    private void initDatas() {
        getItemData(page, false);
        getHeaderData();
    }

    /**
     * Posts {"quotedOrderId": orderId, "needBrands": true}. The catch is there only because
     * JSONObject.put declares JSONException.
     */
    private void getHeaderData() {
        JSONObject json = new JSONObject();
        try {
            json.put("quotedOrderId", orderId);
            json.put("needBrands", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().getQuoteHeader(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<QuoteItemHeader>(loading) {
                    @Override
                    public void onNext(QuoteItemHeader quoteItemHeader) {
                        mTvNum.setText("报价单号:" + quoteItemHeader.getQuotedOrder().getNumber());
                        mTvCustomNum.setText("客户单号:" + quoteItemHeader.getQuotedOrder().getCustomerPurchaseNumber());
                        mTvQuoteDate.setText("报价时间:" + StringUtils.getStringDate(quoteItemHeader.getQuotedOrder().getQuotedOn(), 3));
                        mTvValidDate.setText("有效期:" + StringUtils.getStringDate(quoteItemHeader.getQuotedOrder().getExpiryDate(), 2));
                        mTvSaleMan.setText("业务员:" + quoteItemHeader.getQuotedOrder().getSalesman());
                        mTvInputter.setText("制单人:" + quoteItemHeader.getQuotedOrder().getInputter());
                        mTvOrderMan.setText("订购人:" + quoteItemHeader.getQuotedOrder().getPurchaseInformation().getPurchaser());
                        mTvDepartment.setText("部门:" + quoteItemHeader.getQuotedOrder().getPurchaseInformation().getDepartment());
                        mTvCompany.setText("公司:" + quoteItemHeader.getQuotedOrder().getPurchaseInformation().getCompany());
                        mTvReceiver.setText("收货人:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getReceiver());
                        mTvMobileNum.setText("手机:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getMobile());
                        mTvAddressDepartment.setText("部门:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getDepartment());
                        mTvAddressCompany.setText("公司:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getCompany());
                        mTvAddress.setText("地址:" + quoteItemHeader.getQuotedOrder().getReceiveInformation().getAddress());
                        mTvHNum.setText(quoteItemHeader.getQuotedOrder().getNumber());
                        mTvHQuoteDate.setText(StringUtils.getStringDate(quoteItemHeader.getQuotedOrder().getQuotedOn(), 3));
                        mTvHOrder.setText(quoteItemHeader.getQuotedOrder().getPurchaseInformation().getPurchaser());
                        mTvHDepartment.setText(quoteItemHeader.getQuotedOrder().getPurchaseInformation().getDepartment());
                        mTvHCompany.setText(quoteItemHeader.getQuotedOrder().getPurchaseInformation().getCompany());
                        mTvHReceiver.setText(quoteItemHeader.getQuotedOrder().getReceiveInformation().getReceiver());
                        mTvHAddressDepartment.setText(quoteItemHeader.getQuotedOrder().getReceiveInformation().getDepartment());
                        mTvHMobile.setText(quoteItemHeader.getQuotedOrder().getReceiveInformation().getMobile());
                        // %.2f rounds to two places, so a total of 99.999 shows as
                        // "含税总金额:¥100.00". String.format uses the default locale, so the decimal
                        // mark follows the device settings.
                        mTvTotalWithTax.setText("含税总金额:¥" + String.format("%.2f",
                                quoteItemHeader.getQuotedOrder().getTotalWithTax()));
                        // A retry's reply takes the place of the brands of the last one; the
                        // placeholder at index 0 stays.
                        brands.subList(1, brands.size()).clear();
                        brands.addAll(quoteItemHeader.getBrands());
                        loading.showContent();
                    }
                });
    }

    /**
     * The page parameter hides the field of the same name, so the caller decides which page is
     * sent. With page 1 the body becomes
     * {"page":1,"pageSize":URLs.PageSize,"filter":{"logic":"and","filters":[<FilterItem as
     * JSON>]}}.
     */
    private void getItemData(int page, final boolean loadMore) {
        // A load-more leaves the current content visible instead of swapping the whole screen to
        // the loading state.
        if (!loadMore) {
            loading.showLoading();
        }
        JSONObject json = new JSONObject();
        JSONObject filter = new JSONObject();
        JSONArray filters = new JSONArray();
        Gson gson = new Gson();
        try {
            json.put("page", page);
            json.put("pageSize", URLs.PageSize);
            filter.put("logic", "and");
            // The two null arguments do not appear in the JSON, because a plain Gson instance
            // skips null fields when it serializes.
            FilterItem filterItem = new FilterItem("quotedOrderId",
                    "eq", String.valueOf(orderId), null, null);
            String filterStr = gson.toJson(filterItem);
            // The Gson output is parsed back into an org.json object so it can be nested in the
            // JSONArray rather than added as a quoted string.
            JSONObject filterObj = new JSONObject(filterStr);
            filters.put(filterObj);
            filter.put("filters", filters);
            json.put("filter", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().getQuoteItemList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<QuoteItem>(loading) {
                    @Override
                    public void onNext(QuoteItem quoteItem) {
                        if (loadMore) {
                        }
                        loading.showContent();
                    }
                });
    }

    private void addHeaderView() {
        // The view is inflated with a null parent, so the root's layout_* attributes from XML are
        // dropped; the explicit params below make it fill the width and wrap its height.
        View headerView = getLayoutInflater().inflate(R.layout.quote_detail_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        mTvHNum = headerView.findViewById(R.id.tv_header_num);
        mTvHQuoteDate = headerView.findViewById(R.id.tv_header_quote_date);
        mTvHOrder = headerView.findViewById(R.id.tv_header_order);
        mTvHDepartment = headerView.findViewById(R.id.tv_header_department);
        mTvHCompany = headerView.findViewById(R.id.tv_header_company);
        mTvHReceiver = headerView.findViewById(R.id.tv_header_receiver);
        mTvHAddressDepartment = headerView.findViewById(R.id.tv_header_address_department);
        mTvHMobile = headerView.findViewById(R.id.tv_header_mobile);
        final ImageView mImgSurvey = headerView.findViewById(R.id.img_survey);
        final ImageView mImgCustomInfo = headerView.findViewById(R.id.img_custom_info);
        final ImageView mImgAddress = headerView.findViewById(R.id.img_address);
        final LinearLayout mLaySurvey = headerView.findViewById(R.id.lay_survey);
        final LinearLayout mLayCustomInfo = headerView.findViewById(R.id.lay_custom_info);
        final LinearLayout mLayAddress = headerView.findViewById(R.id.lay_address);
        RelativeLayout mLaySurveyHeader = headerView.findViewById(R.id.lay_survey_header);
        RelativeLayout mLayCustomInfoHeader = headerView.findViewById(R.id.lay_custom_info_header);
        RelativeLayout mLayAddressHeader = headerView.findViewById(R.id.lay_address_header);
        // Each of the three section headers toggles its section between GONE and VISIBLE. The
        // arrow is chosen after the toggle: arrow_up when the section is now hidden, arrow_down
        // when it is now shown. Focus then moves to that arrow.
        mLaySurveyHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLaySurvey.setVisibility(mLaySurvey.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                mImgSurvey.setImageResource(mLaySurvey.getVisibility() == View.GONE ?
                        R.drawable.arrow_up : R.drawable.arrow_down);
                setViewFocus(mImgSurvey);
            }
        });
        mLayCustomInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayCustomInfo.setVisibility(mLayCustomInfo.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                mImgCustomInfo.setImageResource(mLayCustomInfo.getVisibility() == View.GONE ?
                        R.drawable.arrow_up : R.drawable.arrow_down);
                setViewFocus(mImgCustomInfo);
            }
        });

        mLayAddressHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayAddress.setVisibility(mLayAddress.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                mImgAddress.setImageResource(mLayAddress.getVisibility() == View.GONE ?
                        R.drawable.arrow_up : R.drawable.arrow_down);
                setViewFocus(mImgAddress);
            }
        });
        // The header is the only row: no item rows are shown.
        BaseQuickAdapter<QuoteItemHeader.Item, BaseViewHolder> adapter = new BaseQuickAdapter<QuoteItemHeader.Item, BaseViewHolder>(0, null) {
            @Override
            protected void convert(BaseViewHolder helper, QuoteItemHeader.Item item) {
            }
        };
        adapter.addHeaderView(headerView);
        // Hooks this activity's onLoadMoreRequested to the adapter's end-of-list trigger.
        adapter.setOnLoadMoreListener(this);
        rvQuote.setAdapter(adapter);
    }

    /**
     * Makes the image focusable, including in touch mode, so requestFocus can pull focus away from
     * any text field; the soft keyboard is then hidden with the image's window token.
     */
    private void setViewFocus(ImageView img) {
        img.setFocusable(true);
        img.setFocusableInTouchMode(true);
        img.requestFocus();
        UIUtils.hideSoftInput(this, img.getWindowToken());
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is raised before the request, so the first load-more asks for page 2.
        page++;
        getItemData(page, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getItemData(page, false);
        // The swipe spinner is cleared at once rather than when the reply arrives; since loadMore
        // is false, the loading layout shows progress instead.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only back sets a result, and only after a successful save or submit; otherwise the activity
     * finishes with the default RESULT_CANCELED.
     */
    @OnClick({R.id.back, R.id.right, R.id.btn_save, R.id.btn_submit_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.btn_save:
                saveData();
                break;
            case R.id.btn_submit_order:
                showConfigDialog();
                break;
            case R.id.back:
                if (isSubmit) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    /**
     * Posts {"quotedOrderId": orderId, "quotedItems": []}, the same body shape that submitOrder
     * uses.
     */
    private void saveData() {
        JSONObject json = new JSONObject();
        JSONArray quotedItems = new JSONArray();
        new GsonBuilder().serializeNulls().create();
        try {
            json.put("quotedOrderId", orderId);
            json.put("quotedItems", quotedItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().saveQuotedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SaveResult>(loading) {
                    @Override
                    public void onNext(SaveResult result) {
                        // On success the list reloads from page 1 with the full loading state, and
                        // isSubmit makes the caller get RESULT_OK when the screen closes.
                        if (result.isSucceeded()) {
                            isSubmit = true;
                            page = 1;
                            getItemData(page, false);
                            UIUtils.makeToast("保存成功");
                        } else {
                            UIUtils.makeToast("保存失败!");
                        }
                    }
                });
    }

    /**
     * Both dialog buttons share this listener; -1 is the value of DialogInterface.BUTTON_POSITIVE,
     * so only "确定" leads to submitOrder, and any other button value is ignored here.
     */
    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case -1:
                    submitOrder();
                    break;
            }
        }
    };

    /**
     * Only confirms the submit; the request itself starts when the positive button calls
     * onAlertClick.
     */
    private void showConfigDialog() {
        new UIAlertView(this).setMessage("确定提交报价吗？", 19)
                .setMinHeight(ScreenUtil.dip2px(this, 80.0F))
                .setTitle("提交确认")
                .setTitleTextColor(Color.BLUE)
                .setNegativeButtonTextColor(Color.BLUE)
                .setNeutralButtonTextColor(Color.BLUE)
                .setPositiveButtonTextColor(Color.BLUE)
                .setNegativeButton("取消", onAlertClick)
                .setPositiveButton("确定", onAlertClick)
                .show();
    }

    /**
     * Builds the same body as saveData and sends it to the submit endpoint instead.
     */
    private void submitOrder() {
        JSONObject json = new JSONObject();
        JSONArray quoteItems = new JSONArray();
        new GsonBuilder().serializeNulls().create();
        try {
            for (int i = 0; i < CbStatusList.size(); i++) {
                if (CbStatusList.get(i) == Constant.CbStatus.Checked) {
                }
            }
            json.put("quotedOrderId", orderId);
            json.put("quotedItems", quoteItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi().submitQuotedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SubmitResult>(loading) {
                    @Override
                    public void onNext(SubmitResult submitResult) {
                        // Success is judged by the returned id list: one or more ids counts as
                        // success, and an empty array shows the failure toast without changing
                        // isSubmit or page.
                        if (submitResult.getIdList().length > 0) {
                            isSubmit = true;
                            page = 1;
                            getItemData(page, false);
                            UIUtils.makeToast("提交成功！");
                        } else {
                            UIUtils.makeToast("提交失败！");
                        }
                    }
                });
    }

    /**
     * The result is set before the drawer check. If the drawer is open, back only closes it, and
     * the RESULT_OK already set applies when the activity finishes later. super.onBackPressed is
     * never called, so finish here is the only way this path ends the activity.
     */
    @Override
    public void onBackPressed() {
        if (isSubmit) {
            setResult(RESULT_OK);
        }
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END, true);
        } else {
            finish();
        }
    }

    /**
     * On each ACTION_DOWN the focused view is checked against the touch with
     * UIUtils.isShouldHideInput, and the keyboard is hidden when it says so. The event is always
     * passed to super, so normal touch handling still takes place.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtils.isShouldHideInput(v, ev)) {
                UIUtils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
