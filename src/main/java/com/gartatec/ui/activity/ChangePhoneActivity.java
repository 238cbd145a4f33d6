/*
 * Screen for changing the bound phone number in two steps. First the user verifies with a code
 * sent to the current phone or with a password, switched by the radio group. Either next button
 * hides that step and shows the new-phone step, and the confirm button returns to the first step
 * with the phone option checked. Each step's get-code button starts its own 60-second
 * CountDownTimer, which is built in initViews, started in onClick and cancelled in onDestroy.
 */
package com.gartatec.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatec.R;
import com.gartatec.ui.base.BaseActivity;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;
    @BindView(R.id.btn_countdown)
    Button mBtnCountDown;
    @BindView(R.id.lay_phone)
    LinearLayout mLayPhone;
    @BindView(R.id.lay_pwd)
    RelativeLayout mLayPwd;
    @BindView(R.id.lay_new_phone)
    LinearLayout mLayNewPhone;
    @BindView(R.id.btn_get_new_code)
    Button mBtnGetNewCode;
    @BindView(R.id.btn_new_countdown)
    Button mBtnNewCountDown;
    @BindView(R.id.tv_bind_new_phone)
    TextView mTvBindNewPhone;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.radio_button_phone)
    RadioButton mBtnPhone;
    @BindView(R.id.radio_button_pwd)
    RadioButton mBtnPwd;

    /**
     * timer drives the current-phone code button and newtimer the new-phone code button; they run
     * independently of each other.
     */
    private CountDownTimer timer;
    private CountDownTimer newtimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("更换手机");
        // Only the phone and password layouts are toggled here; the new-phone layout is controlled
        // from onClick.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (checkedId == R.id.radio_button_phone){
                    mLayPhone.setVisibility(View.VISIBLE);
                    mLayPwd.setVisibility(View.GONE);
                }
                else {
                    mLayPhone.setVisibility(View.GONE);
                    mLayPwd.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs 60000 ms with a tick every 1000 ms; the label uses integer division, so 45300 ms
        // left shows as 45秒.
        timer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnCountDown.setText(millisUntilFinished/1000 + "秒");
            }
            @Override
            public void onFinish() {
                // onFinish undoes what the get-code click did: it enables the button, restores the
                // blue background and hides the countdown.
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setBackgroundResource(R.drawable.round_btn_blue_bg);
                mBtnCountDown.setVisibility(View.INVISIBLE);
            }
        };
        newtimer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnNewCountDown.setText(millisUntilFinished/1000 + "秒");
            }
            @Override
            public void onFinish() {
                mBtnGetNewCode.setEnabled(true);
                mBtnGetNewCode.setBackgroundResource(R.drawable.round_btn_blue_bg);
                mBtnNewCountDown.setVisibility(View.INVISIBLE);
            }
        };
    }

    @OnClick({R.id.btn_get_code,R.id.btn_phone_next,R.id.btn_pwd_next, R.id.btn_get_new_code,R.id.btn_config,R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // Disabling the button keeps it from being clicked again while the countdown runs,
                // until onFinish enables it.
                mBtnGetCode.setEnabled(false);
                mBtnGetCode.setBackgroundResource(R.drawable.round_btn_gray_bg);
                mBtnCountDown.setVisibility(View.VISIBLE);
                timer.start();
                break;

            // Both verification paths lead to the same new-phone step, with the radio group hidden
            // while that step is shown.
            case R.id.btn_phone_next:
                mLayPhone.setVisibility(View.GONE);
                mLayPwd.setVisibility(View.GONE);
                mLayNewPhone.setVisibility(View.VISIBLE);
                mTvBindNewPhone.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.GONE);
                break;

            case R.id.btn_pwd_next:
                mLayPhone.setVisibility(View.GONE);
                mLayPwd.setVisibility(View.GONE);
                mLayNewPhone.setVisibility(View.VISIBLE);
                mTvBindNewPhone.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.GONE);
                break;

            // Same as the first get-code case, but for the new number and its own timer.
            case R.id.btn_get_new_code:
                mBtnGetNewCode.setEnabled(false);
                mBtnGetNewCode.setBackgroundResource(R.drawable.round_btn_gray_bg);
                mBtnNewCountDown.setVisibility(View.VISIBLE);
                newtimer.start();
                break;

            // Visibility is set directly rather than left to the radio listener, because check()
            // on an option that is already checked does not call the listener.
            case R.id.btn_config:
                mLayPhone.setVisibility(View.VISIBLE);
                mLayPwd.setVisibility(View.GONE);
                mLayNewPhone.setVisibility(View.GONE);
                mTvBindNewPhone.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.VISIBLE);
                mRadioGroup.check(R.id.radio_button_phone);
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops their ticks from updating this screen's views after it is
        // destroyed.
        timer.cancel();
        newtimer.cancel();
    }
}
