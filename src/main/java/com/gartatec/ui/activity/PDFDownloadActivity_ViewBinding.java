/*
 * Binds PDFDownloadActivity's back and title TextViews from its window and sends back-view clicks
 * to the activity's onClick through a debouncing listener. unbind clears both fields and the
 * listener, and it must not be called twice.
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

public class PDFDownloadActivity_ViewBinding implements Unbinder {
  private PDFDownloadActivity target;

  /**
   * Holds the back view so unbind can detach its click listener.
   */
  private View view2131558831;

  @UiThread
  public PDFDownloadActivity_ViewBinding(PDFDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFDownloadActivity_ViewBinding(final PDFDownloadActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.back, "field 'mTvBack'", TextView.class);
    view2131558831 = view;
    // The debouncing listener drops rapid repeat clicks before delegating.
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
    PDFDownloadActivity target = this.target;
    // Throws on a repeated unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mTvTitle = null;

    view2131558831.setOnClickListener(null);
    view2131558831 = null;
  }
}
