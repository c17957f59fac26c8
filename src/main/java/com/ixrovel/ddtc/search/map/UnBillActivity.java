/*
 * Shows whether the signed-in user has an unpaid order and, if there is one, offers a pay button
 * that opens CarPortCompletePayActivity for that order's lock. The order is read from
 * UserInfoModel once, in onCreate, and the toolbar arrow just goes back.
 */
package com.ixrovel.ddtc.search.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.UnPayOrder;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;

/**
 * 未缴费界面：用户尚未支付的租用订单（服务器在用户信息里给出的 unpayOrder）。
 */
public class UnBillActivity extends BaseActivity {

    Toolbar mToolBar;
    TextView mUnBillText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbill);
        initToolBar();
        mUnBillText = (TextView) findViewById(R.id.textview_unbill);
        // This is read only when the screen is created, so an order paid or added later is not
        // reflected until the activity is recreated.
        final UnPayOrder order = UserInfoModel.getInstance().getUnPayOrder(this);
        if (order != null) {
            mUnBillText.setText("您有未支付的订单\n车位锁：" + order.lockId);
            // The order's bill is asked for and paid on the bill screen.
            View pay = findViewById(R.id.button_confirm);
            // The button is made visible only here, so with no order it keeps whatever visibility
            // the layout gives it.
            pay.setVisibility(View.VISIBLE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UnBillActivity.this, CarPortCompletePayActivity.class);
                    // The lock id is the only value handed on; order is final so the click
                    // listener can still read it after onCreate returns.
                    intent.putExtra(CarPortCompletePayActivity.KEY_LOCK_ID, order.lockId);
                    startActivity(intent);
                }
            });
        } else {
            mUnBillText.setText("没有未支付的订单");
        }
    }

    void initToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitle("未支付订单");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
    }
}
