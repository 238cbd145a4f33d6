/*
 * Login screen that sends a user name and password to the server and, on success, stores the
 * session and opens MainActivity. Each of the two login buttons first points the app at its own
 * server URL and calls ApiClient.setApi. Both then go through login, which checks for empty fields
 * before starting the request.
 */
package com.gartatec.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.application.AppConfig;
import com.gartatec.application.MyApplication;
import com.gartatec.bean.Login;
import com.gartatec.bean.User;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ActivityUtils;
import com.gartatec.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The toolbar's own title is blanked so only the title TextView shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText("登录");
        // The field is pre-filled from the account saved after the last successful login.
        username.setText(AppConfig.getAccount());
    }

    @OnClick(
            {
                    R.id.back,
                    R.id.bt_login,
                    R.id.bt_experience
            }
    )
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_experience:
                // setApiUrl comes before ApiClient.setApi, the same order as in the login case
                // below; the demo button then logs in with a fixed account.
                MyApplication.setApiUrl("http://testadmin.orderapp.example");
                ApiClient.setApi();
                login("13800000000","DEMO_PASSWORD");
                break;
            case R.id.bt_login:
                MyApplication.setApiUrl("https://admin.orderapp.example");
                ApiClient.setApi();
                login(username.getText().toString(),password.getText().toString());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 登陆
     */
    private void login(final String name, final String psd) {
        // The name is checked before the password, so with both fields empty only the user name
        // field plays the empty animation, and no request is sent.
        if (name.isEmpty()){
            Animation ani= AnimationUtils.loadAnimation(this, R.anim.empty_anim);
            username.startAnimation(ani);
        } else if (psd.isEmpty()){
            Animation ani= AnimationUtils.loadAnimation(this, R.anim.empty_anim);
            password.startAnimation(ani);
        }else {
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so onNext can save data, show a toast and start an activity; MyObserver receives the
            // progress dialog.
            ApiClient.getApi().login(name,psd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Login>(getInitProgressDialog()) {
                        @Override
                        public void onNext(Login data) {
                            // Only status 2 counts as success; any other value shows the failure
                            // toast and saves nothing.
                            if (data.getStatus()==2){
                                // The ticket, user and account are stored before MainActivity is
                                // started; the saved account also refills the name field in
                                // initViews on a later visit.
                                AppConfig.setTicket(data.getTicket());
                                AppConfig.saveUser(new User(name,psd));
                                AppConfig.saveAccount(name);
                                // The user name is passed along under the key userName, through an
                                // anonymous HashMap subclass filled in its initializer.
                                ActivityUtils.startActivity(LoginActivity.this, MainActivity.class,true,new HashMap<String, Object>(){{
                                    put("userName",name);
                                }});
                            }else{
                                UIUtils.makeToast("登录失败");
                            }
                        }
                    });
        }
    }


    /**
     * 点击隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is the same keyboard handling as in the other forms: on finger-down UIUtils decides
        // whether to hide the keyboard, and super always receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            if (UIUtils.isShouldHideInput(view,ev)){
                UIUtils.hideSoftInput(this,view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
