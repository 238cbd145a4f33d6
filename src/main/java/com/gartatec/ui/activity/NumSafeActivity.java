/*
 * Account-and-security screen: it shows a back arrow and title, then opens the change-password or
 * change-phone screens from their rows, or closes on back.
 */
package com.gartatec.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatec.R;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ActivityUtils;

public class NumSafeActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_safe);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The shared header's back view is made visible only on this screen, after binding.
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("账号与安全");
    }

    /**
     * Each row id maps to one target screen; back just finishes this activity.
     */
    @OnClick({R.id.back, R.id.lay_change_pwd, R.id.lay_change_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_change_pwd:
                ActivityUtils.startActivity(this, ChangePasswordActivity.class);
                break;
            case R.id.lay_change_phone:
                ActivityUtils.startActivity(this, ChangePhoneActivity.class);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
