/*
 * Small UI helpers. They show toasts through the application context, and they let an activity
 * decide whether a touch outside the focused text field should drop the soft keyboard, then hide
 * it. They also show a bottom sheet listing a RecyclerView adapter.
 */
package com.gartatec.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatec.application.MyApplication;
import com.gartatec.widget.action.sheet.UIActionSheetView;

/**
 * Toasts, the soft keyboard and the list sheet.
 */
public class UIUtils {

    public static void makeToast(String message) {
        // The application context lets the toast be shown from any caller, with or without a live
        // activity.
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the focused view is an EditText and the touch (in window coordinates, as an
     * activity's dispatchTouchEvent gets it) falls outside it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // getLocationInWindow gives the field's top-left corner in the same window coordinates
            // as the event.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // The bounds are exclusive, so a touch exactly on the field's edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service or a window token, nothing is hidden.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows adapter's list in a bottom sheet and returns the sheet, so the caller can dismiss it.
     */
    public static UIActionSheetView showCustomListDialog(Activity activity, RecyclerView.Adapter adapter) {
        return new UIActionSheetView(activity, 1).setAdapter(adapter).show();
    }
}
