/*
 * Adds a plain view, sized to the status bar height and pinned to the top, to the window's decor
 * view. setStatusBarTintEnabled shows or hides it, and setStatusBarTintResource sets its
 * background. Each manager adds its own view in the constructor, so two managers for one activity
 * stack two views.
 */
package com.gartatec.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the status bar: a view of the status bar's height at the top of the window's decor
 * view, seen through a translucent status bar. Hidden until enabled.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        // Added last, so it is drawn above the decor view's other children.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    /**
     * The platform's status_bar_height dimension, 0 when it has none.
     */
    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, and the view then has zero height.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
