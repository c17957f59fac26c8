package com.ixrovel.ddtc.ownlocks.ownparking;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;

/**
 * 出租提醒: the owner's space may be rented out (its application passed); reminds how renting
 * goes. The space comes in the extras "areaName" and "story" (storey and space code).
 */
public class RentableRemindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentable_remind);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.text_lock_name)).setText(String.format("%s %s号车位可以出租",
                getIntent().getStringExtra("areaName"), getIntent().getStringExtra("story")));
    }
}
