/*
 * Main screen that hosts a two-page bottom-tab pager and an end-side filter drawer, and turns the
 * drawer's inputs into a search screen launch. The isQuote flag decides the first page. If it is
 * set, the page is a QuoteFragment and the drawer gets the extra quote fields and quote status
 * labels. Otherwise the page is a ResolveFragment and the drawer gets the resolve labels.
 * MeFragment is added second in both branches. The confirm button validates the filters and starts
 * QuoteSearchResultActivity or ResolveSearchResultActivity with them as a map, and reset restores
 * the defaults. Finishing the activity clears the stored cookies and ticket.
 */
package com.gartatec.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.utils.Utils;
import com.gartatec.R;
import com.gartatec.adapter.SlidingTabAdapter;
import com.gartatec.api.ApiClient;
import com.gartatec.application.AppConfig;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.ui.fragment.MeFragment;
import com.gartatec.ui.fragment.QuoteFragment;
import com.gartatec.ui.fragment.ResolveFragment;
import com.gartatec.utils.ActivityUtils;
import com.gartatec.utils.StringUtils;
import com.gartatec.utils.SystemBarTintManager;
import com.gartatec.utils.UIUtils;
import com.gartatec.view.SelectMultiCheckGroup;
import com.yinglan.alphatabs.AlphaTabView;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.yinglan.alphatabs.OnTabChangedListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnTabChangedListner so the tab indicator can report selections; initViews registers
 * this activity after the pager is bound.
 */
public class MainActivity extends BaseActivity implements OnTabChangedListner{

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_view)
    AlphaTabView mTabView;
    @BindView(R.id.tab)
    AlphaTabsIndicator tab;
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
    @BindView(R.id.select_quote_status_group)
    SelectMultiCheckGroup quoteStatus;
    @BindView(R.id.select_audio_status_group)
    SelectMultiCheckGroup auditStatus;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_pro_code)
    TextView mTvCode;
    @BindView(R.id.tv_pro_name)
    TextView mTvProName;
    @BindView(R.id.edit_pro_name)
    EditText mEditProName;
    @BindView(R.id.edit_company)
    EditText mEditCompany;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_salesman)
    TextView mTvSaleMan;
    @BindView(R.id.et_salesman)
    EditText mEditSaleMan;
    @BindView(R.id.tv_supplier)
    TextView mTvSupplier;
    /**
     * Public, so code outside this class can reach the filter drawer; initViews locks it closed
     * against swipes.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;

    /**
     * Chooses the quote role over the resolve role; it is read both in initViews and in the
     * confirm handler, so changing it after onCreate leaves the pages and the search target out of
     * step.
     */
    private boolean isQuote = false;

    /**
     * Set only in the resolve branch of initViews, so it stays null in quote mode; setCurrentTab
     * dereferences it.
     */
    private ResolveFragment resolveFragment;
    private MeFragment meFragment;

    // 默认的查询起止日期
    private String fromDate;
    /**
     * Both are formatted by StringUtils.getStringTime in initViews and written back into the date
     * fields by resetAll.
     */
    private String toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must be inflated first, because bind looks up every @BindView id in it.
        ButterKnife.bind(this);
        // Prepares the charting library's Utils with this context before any of its views is used.
        Utils.init(this);
        initStateBar();
        initViews();
    }

    @Override
    protected void initStateBar(){
        // Translucent bars are requested only on API 19 and above, where the tint manager paints
        // the status bar area with the white background colour; older devices keep the default
        // bars.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//4.4以上版本开启
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white_bg);
        }
    }

    /**
     * Labels for the quote status group in resolve mode; initViews passes either this list or
     * status_quote to initData.
     */
    private List<String> status_resolve = Arrays.asList("待报价", "不报价", "已报价", "已取消");
    private List<String> status_quote = Arrays.asList("待报价",
            "不报价", "已报价",
            "已订购", "已失效");
    /**
     * Audit labels, used in both modes.
     */
    private List<String> status_audit = Arrays.asList("待提交", "待审核", "已审核");

    private void initViews() {
        // Locked closed, so an edge swipe does not open the drawer; this class closes it through
        // closeDrawer calls.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        List<Fragment> fragments = new ArrayList<>();
        if (isQuote) {
            // 报价人,设置侧滑菜单
            mTabView.setText("报价");
            quoteStatus.initData(status_quote);
            fragments.add(new QuoteFragment());
            setQuoteSlideMenu();
        } else {
            quoteStatus.initData(status_resolve);
            resolveFragment = new ResolveFragment();
            fragments.add(resolveFragment);
        }
        auditStatus.initData(status_audit);
        meFragment = new MeFragment();
        fragments.add(meFragment);
        SlidingTabAdapter mSlidingTabAdapter =
                new SlidingTabAdapter(getSupportFragmentManager(), fragments, new String[0]);
        viewPager.setAdapter(mSlidingTabAdapter);
        // A limit of 5 exceeds the two pages, so ViewPager keeps both fragments alive instead of
        // destroying the one off screen.
        viewPager.setOffscreenPageLimit(5);
        tab.setViewPager(viewPager);
        tab.setOnTabChangedListner(this);
        tab.removeAllBadge();
        tab.setTabCurrenItem(0);

        // The default range ends today and starts one month back plus one day. For example, on the
        // 15th it runs from the 16th of the previous month to the 15th, so both ends together span
        // one month.
        Calendar calendar = Calendar.getInstance();
        toDate = StringUtils.getStringTime(calendar.getTime());
        mEditDateTo.setText(toDate);
        // Calendar.add clamps the day when the previous month is shorter, so on a 31st the month
        // step lands on that month's last day before the extra day is added.
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fromDate = StringUtils.getStringTime(calendar.getTime());
        mEditDateFrom.setText(fromDate);
    }

    /**
     * position1 selects the bottom tab and position2 is handed to ResolveFragment. resolveFragment
     * exists only in resolve mode, so callers need that mode and a finished onCreate.
     */
    public void setCurrentTab(int position1, int position2) {
        tab.setTabCurrenItem(position1);
        resolveFragment.setCurrentTab(position2);
    }

    @Override
    public void onTabSelected(int tabNum) {

    }

    /**
     * 设置侧滑菜单
     */
    private void setQuoteSlideMenu() {
        // Relabels the shared number, code and supplier rows, and makes the product name, company
        // and salesman rows visible; searchQuote reads those inputs.
        mTvNum.setText("单号");
        mTvCode.setText("客户零件号/产品型号");
        mTvProName.setVisibility(View.VISIBLE);
        mEditProName.setVisibility(View.VISIBLE);
        mTvSupplier.setText("订购人");
        mTvCompany.setVisibility(View.VISIBLE);
        mEditCompany.setVisibility(View.VISIBLE);
        mTvSaleMan.setVisibility(View.VISIBLE);
        mEditSaleMan.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the unread count to MeFragment, which exists only after initViews has run.
     */
    public void setUnReaderNum(int type, int num) {
        meFragment.setUnReaderNum(type, num);
    }

    @OnClick({R.id.btn_reset, R.id.btn_config, R.id.img_date_from, R.id.img_date_to})
    public void onClick(View view) {
        // btn_config searches according to the role flag. Each calendar icon passes its own id, so
        // the picked date lands in the matching field.
        switch (view.getId()) {
            case R.id.btn_config:
                if (isQuote) {
                    searchQuote();
                } else {
                    searchResolve();
                }
                break;
            case R.id.btn_reset:
                resetAll();
                break;
            case R.id.img_date_from:
                showTimerPicker(R.id.img_date_from, "开始时间");
                break;
            case R.id.img_date_to:
                showTimerPicker(R.id.img_date_to, "结束时间");
                break;
        }
    }

    /**
     * 查询报价单
     */
    private void searchQuote() {
        // Filters are read as raw text plus the groups' selected integers; nothing is trimmed, so
        // a field holding only spaces counts as filled.
        final String num = mEditNum.getText().toString();
        final String code = mEditName.getText().toString();
        final String name = mEditProName.getText().toString();
        final String orderMan = mEditSupplier.getText().toString();
        final String company = mEditCompany.getText().toString();
        final String saleMan = mEditSaleMan.getText().toString();
        final String dateFrom = mEditDateFrom.getText().toString();
        final String dateTo = mEditDateTo.getText().toString();
        final List<Integer> quote_status = quoteStatus.getSelectedAll();
        final List<Integer> audit_status = auditStatus.getSelectedAll();
        // The search is refused only when every text field is empty and neither status group has a
        // selection.
        if (num.isEmpty() && code.isEmpty() && name.isEmpty() && orderMan.isEmpty() && company.isEmpty() && saleMan.isEmpty() && dateFrom.isEmpty() && dateTo.isEmpty() && quote_status.isEmpty() && audit_status.isEmpty()){
            UIUtils.makeToast("请填写筛选条件");
        } else {
            // The date checks run only when both ends are filled; with either end empty the search
            // starts without them.
            if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
                // A compareDate result above zero means the start is after the end, which blocks
                // the search with a toast.
                if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) > 0){
                    UIUtils.makeToast("结束时间不能小于开始时间！");
                } else if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) <= 0){
                    // calInterval with unit "M" above 12 is rejected as longer than a year, while
                    // exactly 12 still passes.
                    if (StringUtils.calInterval(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo), "M") > 12){
                        UIUtils.makeToast("查询时间不能超过一年！");
                    } else {
                        // The drawer is closed before the result screen starts, so it is shut when
                        // the user comes back.
                        mDrawerLayout.closeDrawer(GravityCompat.END, true);
                        // These keys, including "audio_status", are the names the result screen
                        // has to read; searchResolve uses different keys for the same statuses.
                        ActivityUtils.startActivity(MainActivity.this, QuoteSearchResultActivity.class, new HashMap<String, Object>() {
                            {
                                put("number", num);
                                put("code", code);
                                put("name", name);
                                put("orderMan", orderMan);
                                put("company", company);
                                put("saleMan", saleMan);
                                put("dateFrom", dateFrom);
                                put("dateTo", dateTo);
                                put("quote_status", quote_status);
                                put("audio_status", audit_status);
                            }
                        });
                    }
                }
            } else {
                mDrawerLayout.closeDrawer(GravityCompat.END, true);
                ActivityUtils.startActivity(MainActivity.this, QuoteSearchResultActivity.class, new HashMap<String, Object>() {
                    {
                        put("number", num);
                        put("code", code);
                        put("name", name);
                        put("orderMan", orderMan);
                        put("company", company);
                        put("saleMan", saleMan);
                        put("dateFrom", dateFrom);
                        put("dateTo", dateTo);
                        put("quote_status", quote_status);
                        put("audio_status", audit_status);
                    }
                });
            }
        }
    }

    /**
     * 查询解析单
     */
    private void searchResolve() {
        // Same checks as searchQuote, over fewer fields: number, name, supplier, the two dates and
        // both status groups.
        final String num = mEditNum.getText().toString();
        final String name = mEditName.getText().toString();
        final String supplier = mEditSupplier.getText().toString();
        final String dateFrom = mEditDateFrom.getText().toString();
        final String dateTo = mEditDateTo.getText().toString();
        final List<Integer> quote_status = quoteStatus.getSelectedAll();
        final List<Integer> audit_status = auditStatus.getSelectedAll();
        if (num.isEmpty() && name.isEmpty() && supplier.isEmpty() && dateFrom.isEmpty() && dateTo.isEmpty() && quote_status.isEmpty() && audit_status.isEmpty()){
            UIUtils.makeToast("请填写筛选条件");
        } else {
            if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
                 if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) > 0){
                    UIUtils.makeToast("结束时间不能小于开始时间！");
                } else if (StringUtils.compareDate(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo)) <= 0){
                     if (StringUtils.calInterval(StringUtils.stringTodate(dateFrom), StringUtils.stringTodate(dateTo), "M") > 12){
                         UIUtils.makeToast("查询时间不能超过一年！");
                    } else {
                        mDrawerLayout.closeDrawer(GravityCompat.END, true);
                        // Here the status lists go under "quote_Status" and "audioStatus", unlike
                        // searchQuote, so ResolveSearchResultActivity must read these spellings.
                        ActivityUtils.startActivity(MainActivity.this, ResolveSearchResultActivity.class, new HashMap<String, Object>() {
                            {
                                put("number", num);
                                put("name", name);
                                put("supplier", supplier);
                                put("dateFrom", dateFrom);
                                put("dateTo", dateTo);
                                put("quote_Status", quote_status);
                                put("audioStatus", audit_status);
                            }
                        });
                    }
                }
            } else {
                mDrawerLayout.closeDrawer(GravityCompat.END, true);
                ActivityUtils.startActivity(MainActivity.this, ResolveSearchResultActivity.class, new HashMap<String, Object>() {
                    {
                        put("number", num);
                        put("name", name);
                        put("supplier", supplier);
                        put("dateFrom", dateFrom);
                        put("dateTo", dateTo);
                        put("quote_Status", quote_status);
                        put("audioStatus", audit_status);
                    }
                });
            }
        }
    }

    /**
     * id is the clicked icon's view id and decides which date field receives the pick; any other
     * id leaves both fields unchanged.
     */
    private void showTimerPicker(int id, String title) {
        // Both date fields drop the soft keyboard first, so it does not cover the picker.
        UIUtils.hideSoftInput(this, mEditDateFrom.getWindowToken());
        UIUtils.hideSoftInput(this, mEditDateTo.getWindowToken());
        TimePickerView timer =
                new TimePickerView.Builder(MainActivity.this, new TimePickerView.OnTimeSelectListener() {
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
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消")
                        .setSubmitText("确定").setTitleText(title).setContentSize(20)
                        .setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setTextColorCenter(Color.BLACK)
                        .setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE)
                        .isCenterLabel(false).build();
        // The picker opens on today rather than on the date already in the field.
        timer.setDate(Calendar.getInstance());
        timer.show();
    }

    /**
     * 清空所有条件
     */
    private void resetAll() {
        // Only the number, name and supplier text is cleared; the dates return to the defaults
        // from initViews and both status groups lose their selection.
        mEditNum.setText("");
        mEditName.setText("");
        mEditSupplier.setText("");
        mEditDateFrom.setText(fromDate);
        mEditDateTo.setText(toDate);
        quoteStatus.resetSelect();
        auditStatus.resetSelect();
    }

    /** 是否再按一次退出程序 */
    private boolean mConfirmExit = false;

    @Override
    public void onBackPressed() {
        // An open filter drawer takes the back press first.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END, true);
        } else {
            // The first press arms mConfirmExit and shows a hint. A second press within 2000 ms
            // finishes the activity; otherwise the posted runnable disarms it again.
            if (!mConfirmExit){
                mConfirmExit = true;
                UIUtils.makeToast("再按一次退出程序");
                // The Handler is created on the main thread, so the reset runs on that looper
                // after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmExit = false;
                    }
                }, 2000);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. When UIUtils decides the touch warrants it, the focused
        // view's keyboard is hidden, and the event still goes to super so views receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (UIUtils.isShouldHideInput(view, ev)) {
                UIUtils.hideSoftInput(this, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Finishing this screen ends the session: the cookie store and the ticket are both
        // cleared. A destroy for a configuration change, which creates the screen again, keeps it.
        super.onDestroy();
        // 主页面销毁，则清空session
        if (isFinishing()) {
            ApiClient.getCookie().clear();
            AppConfig.clearTicket();
        }
    }

}
