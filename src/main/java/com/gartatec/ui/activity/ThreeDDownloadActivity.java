/*
 * 3D下载 screen: it shows its title and back button and finishes when back is tapped.
 */
package com.gartatec.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatec.R;
import com.gartatec.ui.base.BaseActivity;

/**
 * 3D下载: a titled page whose back button finishes. The committed ThreeDDownloadActivity_ViewBinding
 * binds the fields and routes back taps to onClick.
 */
public class ThreeDDownloadActivity extends BaseActivity {

    TextView mTvBack;
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_d_download);
        // Comes after setContentView, because binding looks up views in the content just set;
        // mTvBack and mTvTitle are used only after this.
        ButterKnife.bind(this);
        // The back view is made visible here; its click finishes the screen.
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("3D下载");
    }

    public void onClick(View view) {
        // Taps on any other id are ignored.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
