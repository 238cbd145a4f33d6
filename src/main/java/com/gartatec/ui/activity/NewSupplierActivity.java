/*
 * 新增供应商 screen: it shows its title and back button and finishes when back is tapped.
 */
package com.gartatec.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatec.R;
import com.gartatec.ui.base.BaseActivity;

/**
 * 新增供应商: a titled page whose back button finishes. The committed NewSupplierActivity_ViewBinding
 * binds the fields and routes back taps to onClick.
 */
public class NewSupplierActivity extends BaseActivity {

    TextView mTvBack;
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_supplier);
        // Comes after setContentView, because binding looks up views in the content just set;
        // mTvBack and mTvTitle are used only after this.
        ButterKnife.bind(this);
        // The back view is made visible here; its click finishes the screen.
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("新增供应商");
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
