package com.gartatec.ui.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.gartatec.R;
import com.gartatec.utils.SystemBarTintManager;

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
        activities.remove(this);
    }

    /**
     * A copy of the live screens, so callers may finish them while walking it.
     */
    public static List<BaseActivity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Makes the status bar translucent and paints it with a tint view. Screens call it themselves
     * after setContentView.
     */
    protected void initStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white_bg);
        }
    }

    /**
     * The dialog shown while data loads.
     */
    public ProgressDialog getInitProgressDialog() {
        if (initProgressDialog == null) {
            initProgressDialog = new ProgressDialog(this);
            initProgressDialog.setMessage("正在加载...");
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
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }
}
