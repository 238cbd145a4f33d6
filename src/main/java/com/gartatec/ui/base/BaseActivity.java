/*
 * Every screen adds itself to a static list on create and removes itself on destroy, so the list
 * holds exactly the activities between those two callbacks. Progress dialogs are built on first
 * request and then reused for as long as the screen lives.
 */
package com.gartatec.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: keeps the list of live screens (for ActivityUtils.finishActivity) and the
 * two progress dialogs that MyObserver shows while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Live screens in the order they were created; only touched on the main thread.
     */
    private static final List<BaseActivity> activities = new ArrayList<>();

    /**
     * Each is made lazily and tied to this activity's window, so one instance per screen serves
     * all of that screen's requests.
     */
    private ProgressDialog initProgressDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the static list would keep destroyed screens reachable.
        activities.remove(this);
    }

    /**
     * A copy of the live screens, so callers may finish them while walking it.
     */
    public static List<BaseActivity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Paints the status bar; a screen that wants it overrides this and calls it after
     * setContentView (MainActivity does).
     */
    protected void initStateBar() {
    }

    /**
     * The dialog shown while data loads.
     */
    public ProgressDialog getInitProgressDialog() {
        if (initProgressDialog == null) {
            initProgressDialog = new ProgressDialog(this);
            initProgressDialog.setMessage("正在加载...");
            // Touches outside do not dismiss the dialog. The back key still can, since the
            // cancelable flag keeps its default.
            initProgressDialog.setCanceledOnTouchOutside(false);
        }
        return initProgressDialog;
    }

    /**
     * The dialog shown while data is submitted.
     */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交...");
            // Same rules as the loading dialog; only the message differs.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }
}
