/*
 * Connects ShareMailActivity's back view and title to its fields from a root view and forwards
 * taps on back to the activity's onClick; unbind is allowed once and clears both fields and the
 * back listener.
 */
package com.gartatec.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatec.R;

public class ShareMailActivity_ViewBinding implements Unbinder {
  private ShareMailActivity target;

  private View mBackView;

  @UiThread
  public ShareMailActivity_ViewBinding(ShareMailActivity target) {
    // Searches from the window's decor view, so the layout must already be set, since both lookups
    // are required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMailActivity_ViewBinding(final ShareMailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.back, "field 'mTvBack'", TextView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mTvTitle = null;

    // The listener holds the activity, so it is removed before the view reference is dropped,
    // letting the activity be freed.
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
