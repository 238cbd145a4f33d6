/*
 * Change-password form that checks the old, new and confirm fields in that order and marks the
 * first empty one with an error, plus a back button and keyboard hiding on taps outside the field.
 */
package com.gartatec.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatec.R;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.UIUtils;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.et_old_pwd)
    EditText mEtOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.et_config_pwd)
    EditText mEtConfigPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("修改密码");
    }

    @OnClick({R.id.btn_config,R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                // Each check breaks out of the switch, so only the first empty field gets an
                // error, and later fields are not checked until it is filled.
                if (mEtOldPwd.getText().toString().isEmpty()){
                    mEtOldPwd.setError("请输入旧密码");
                    break;
                }
                if (mEtNewPwd.getText().toString().isEmpty()){
                    mEtNewPwd.setError("请输入新密码");
                    break;
                }
                if (mEtConfigPwd.getText().toString().isEmpty()){
                    mEtConfigPwd.setError("请输入确认密码");
                    break;
                }
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 点击隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event is examined; UIUtils decides from the focused view and the
        // touch position whether the soft keyboard should close.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            if (UIUtils.isShouldHideInput(view,ev)){
                UIUtils.hideSoftInput(this,view.getWindowToken());
            }
        }
        // The event is always passed on to super, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }
}
