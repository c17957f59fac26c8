package com.ixrovel.ddtc.usercenter.setting;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;

/**
 * 提醒设置：whether rising a lock asks first when the user has more than one. The choice is the one
 * OpModel keeps, which the rise confirmation's "不再提醒" also turns off.
 */
public class RemindSettingActivity extends BaseActivity {

    Toolbar mToolbar;
    SwitchCompat mRiseRemindSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRiseRemindSwitch = (SwitchCompat) findViewById(R.id.switch_rise_remind);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRiseRemindSwitch.setChecked(!OpModel.isNoMore(this));
        mRiseRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OpModel.setNoMore(RemindSettingActivity.this, !isChecked);
            }
        });
    }
}
