/*
 * Binds views from a root view into QuoteSearchResultActivity's fields, using ButterKnife's
 * helpers, and routes taps on six of those views to the activity's onClick. Construction must
 * happen on the UI thread after the layout is inflated, because every lookup is required. The
 * clickable views are also held here so that unbind can detach their listeners. unbind then nulls
 * every field it set, and it can run only once.
 */
package com.gartatec.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatec.R;
import com.gartatec.view.SelectMultiCheckGroup;

import ezy.ui.layout.LoadingLayout;

public class QuoteSearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private QuoteSearchResultActivity target;

  /**
   * Held only so unbind can remove the click listener attached in the constructor; the activity's
   * back and right fields point at the same views.
   */
  private View mBackView;

  private View mRightView;

  /**
   * The date icons and the reset and config buttons have no activity field, so these references
   * are unbind's only handle on them.
   */
  private View mImgDateFromView;

  private View mImgDateToView;

  private View mBtnResetView;

  private View mBtnConfigView;

  @UiThread
  public QuoteSearchResultActivity_ViewBinding(QuoteSearchResultActivity target) {
    // Searches from the window's decor view, so it finds nothing until setContentView has run, and
    // each required lookup would then throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteSearchResultActivity_ViewBinding(final QuoteSearchResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id fails at once with an error naming the quoted field,
    // and a view of the wrong class fails the type check here rather than later.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.lay_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mListResult = Utils.findRequiredViewAsType(source, R.id.recycler_result, "field 'mListResult'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // Back and right serve both as a field and as a click source, so the view is found once and
    // then cast; the description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.back, "field 'mTvBack'", TextView.class);
    mBackView = view;
    // Every listener forwards the tapped view to the same target.onClick, so the activity tells
    // the views apart by id; the debouncing base class drops a tap that arrives before the
    // re-enable it posts after a handled tap has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNumber'", TextView.class);
    target.mEditNumber = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'mEditNumber'", EditText.class);
    target.mTvProCode = Utils.findRequiredViewAsType(source, R.id.tv_pro_code, "field 'mTvProCode'", TextView.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditCode'", EditText.class);
    target.mTvProName = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'mTvProName'", TextView.class);
    target.mEditProName = Utils.findRequiredViewAsType(source, R.id.edit_pro_name, "field 'mEditProName'", EditText.class);
    target.mTvOrderMan = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'mTvOrderMan'", TextView.class);
    target.mEditOrder = Utils.findRequiredViewAsType(source, R.id.edit_supplier, "field 'mEditOrder'", EditText.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    target.mEditCompany = Utils.findRequiredViewAsType(source, R.id.edit_company, "field 'mEditCompany'", EditText.class);
    target.mTvSaleMan = Utils.findRequiredViewAsType(source, R.id.tv_salesman, "field 'mTvSaleMan'", TextView.class);
    target.mEditSaleMan = Utils.findRequiredViewAsType(source, R.id.et_salesman, "field 'mEditSaleMan'", EditText.class);
    target.mEditDateFrom = Utils.findRequiredViewAsType(source, R.id.edit_date_form, "field 'mEditDateFrom'", EditText.class);
    target.mEditDateTo = Utils.findRequiredViewAsType(source, R.id.edit_date_to, "field 'mEditDateTo'", EditText.class);
    target.quote_Status = Utils.findRequiredViewAsType(source, R.id.select_quote_status_group, "field 'quote_Status'", SelectMultiCheckGroup.class);
    target.audit_Status = Utils.findRequiredViewAsType(source, R.id.select_audio_status_group, "field 'audit_Status'", SelectMultiCheckGroup.class);
    // Looked up only for its click handler; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.img_date_from, "method 'onClick'");
    mImgDateFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_date_to, "method 'onClick'");
    mImgDateToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
    mBtnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_config, "method 'onClick'");
    mBtnConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local lets the field be nulled first, so a second call hits the check and
    // throws instead of clearing twice.
    QuoteSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the bound views.
    target.mDrawerLayout = null;
    target.loadingLayout = null;
    target.refreshLayout = null;
    target.mListResult = null;
    target.mTvTitle = null;
    target.mTvBack = null;
    target.right = null;
    target.mTvNumber = null;
    target.mEditNumber = null;
    target.mTvProCode = null;
    target.mEditCode = null;
    target.mTvProName = null;
    target.mEditProName = null;
    target.mTvOrderMan = null;
    target.mEditOrder = null;
    target.mTvCompany = null;
    target.mEditCompany = null;
    target.mTvSaleMan = null;
    target.mEditSaleMan = null;
    target.mEditDateFrom = null;
    target.mEditDateTo = null;
    target.quote_Status = null;
    target.audit_Status = null;

    // The listeners capture target, so clearing them stops the kept views from holding the
    // activity reachable.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mRightView.setOnClickListener(null);
    mRightView = null;
    mImgDateFromView.setOnClickListener(null);
    mImgDateFromView = null;
    mImgDateToView.setOnClickListener(null);
    mImgDateToView = null;
    mBtnResetView.setOnClickListener(null);
    mBtnResetView = null;
    mBtnConfigView.setOnClickListener(null);
    mBtnConfigView = null;
  }
}
