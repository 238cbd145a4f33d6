/*
 * About screen that shows the app version and the size of the app's cache and files, and lets the
 * user clear them after a confirmation dialog. onCreate binds the views and initViews fills the
 * labels. The cache row opens a UIAlertView whose buttons go to onAlertClick, and a positive
 * answer deletes the data and measures again so the label shows the new size.
 */
package com.gartatec.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatec.R;
import com.gartatec.application.AppConfig;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.DataCleanUtils;
import com.gartatec.utils.ScreenUtil;
import com.gartatec.utils.UIUtils;
import com.gartatec.widget.alert.UIAlertView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_cache)
    TextView mTvCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("关于蚂蚁钉单");
        mTvVersion.setText("V" + AppConfig.getAppVersionName(this));
        // The size shown is the sum of the external cache, internal cache and files directories,
        // formatted by DataCleanUtils.
        mTvCache.setText(DataCleanUtils.getFormatSize(getCurrentCacheSize()));
    }

    @OnClick({R.id.lay_clean_cache,R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_clean_cache:
                new UIAlertView(this)
                        .setMessage("确定要清除缓存吗?",Gravity.CENTER_VERTICAL | Gravity.LEFT)
                        .setMinHeight(ScreenUtil.dip2px(this,80))
                        .setTitle("清除缓存")
                        .setTitleTextColor(Color.BLUE)
                        .setNegativeButton("否定",onAlertClick)
                        .setPositiveButton("肯定",onAlertClick)
                        .show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * One listener serves both dialog buttons and tells them apart by the which code; the negative
     * button does nothing.
     */
    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // The directories deleted here are the same ones getCurrentCacheSize measures,
                    // so the label can drop after cleaning.
                    DataCleanUtils.cleanInternalCache(AppConfig.getContext());
                    DataCleanUtils.cleanExternalCache(AppConfig.getContext());
                    DataCleanUtils.cleanFiles(AppConfig.getContext());
                    DataCleanUtils.deleteDirectoryTree(AppConfig.getContext().getCacheDir());
                    UIUtils.makeToast("清除成功！");
                    // The size is measured again rather than set to zero, so anything left or
                    // rewritten after cleaning still shows.
                    mTvCache.setText(DataCleanUtils.getFormatSize(getCurrentCacheSize()));
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * 获取缓存大小
     */
    private long getCurrentCacheSize(){
        long cacheSize = 0;
        try {
            // All three sizes are summed in one expression, so if any call throws, nothing is
            // assigned and the method returns 0 instead of a partial sum.
            cacheSize = DataCleanUtils.getFolderSize(getExternalCacheDir())+
                    DataCleanUtils.getFolderSize(getCacheDir())+
                    DataCleanUtils.getFolderSize(getFilesDir());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

}
