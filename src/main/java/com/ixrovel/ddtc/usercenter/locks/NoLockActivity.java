package com.ixrovel.ddtc.usercenter.locks;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;

/**
 * 没有地锁: for a user who has no lock to bind. It tells them they can still rent a space and
 * takes them to the map.
 */
public class NoLockActivity extends BaseActivity {
    private Toolbar mToolbar;
    private Button mFindParkingBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_lock);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mFindParkingBtn = (Button) findViewById(R.id.button_find_parking);

        mToolbar.setTitle("没有地锁");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFindParkingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHomePageActivityOfMap();
            }
        });
    }
}
