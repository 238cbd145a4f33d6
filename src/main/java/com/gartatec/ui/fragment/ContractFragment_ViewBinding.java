/*
 * Connects a ContractFragment to the views of its layout: the constructor looks up each required
 * view by id, stores it in the fragment's fields and routes clicks on the right view to the
 * fragment's onClick, and unbind reverses all of it. One instance serves one binding, so a second
 * unbind call fails.
 */
package com.gartatec.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatec.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class ContractFragment_ViewBinding implements Unbinder {
  private ContractFragment target;

  private View view2131558477;

  @UiThread
  public ContractFragment_ViewBinding(final ContractFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    // Kept so that unbind can remove the click listener from this same view after the fragment's
    // fields are cleared.
    view2131558477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvContract = Utils.findRequiredViewAsType(source, R.id.rv_contract, "field 'rvContract'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractFragment target = this.target;
    // Once target is null the bindings are gone, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.right = null;
    target.rvContract = null;
    target.indexBar = null;
    target.tvSideBarHint = null;

    view2131558477.setOnClickListener(null);
    view2131558477 = null;
  }
}
