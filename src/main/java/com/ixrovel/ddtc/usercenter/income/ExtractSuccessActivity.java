/*
 * Displays the result of a successful withdrawal. onCreate inflates the layout, binds the views
 * and sets up the toolbar, then reads the WithDrawRecord passed under KEY_WITHDRAW_RECORD and
 * renders its amount and a masked account summary. Binding must come before initToolBar and
 * initRecord because both use the bound views.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.entity.WithDrawRecord;

public class ExtractSuccessActivity extends BaseExActivity {
    public static final String KEY_WITHDRAW_RECORD = "com.ixrovel.ddtc.usercenter.income.extractSuccess.record";
    @Bind(R.id.textview_money)
    TextView mMoneyText;
    @Bind(R.id.textview_account)
    TextView mAccountText;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    WithDrawRecord mRecord;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_success);
        ButterKnife.bind(this);
        initToolBar();
        initRecord();
    }

    private void initToolBar() {
        mToolbar.setTitle("提现");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initRecord() {
        mRecord = (WithDrawRecord)getIntent().getSerializableExtra(KEY_WITHDRAW_RECORD);
        String money;
        // money is divided by 100 and shown with two decimals, so "12345" becomes "123.45元"; a
        // non-numeric value makes parseFloat throw.
        money = String.format("%.2f元", (Float.parseFloat(mRecord.money) / 100));
        mMoneyText.setText(money);

        String acount = "";
        StringBuffer sb = new StringBuffer(mRecord.accountId);
        // Groups the characters in fours and masks indices 4 to 11, so "6222123456789012" becomes
        // "6222 **** **** 9012"; only the first four and anything from index 12 on stay visible.
        for (int i = 0; i < sb.length(); i++) {
            if (i != 0 && i % 4 == 0)  {//每四位加一个空格
                acount += " ";
            }
            if (i > 3 && i < 12) {
                acount += "*";
            } else {
                acount += sb.charAt(i);
            }
        }
        String sum = String.format("姓名：%s\n银行卡号：%s\n开户行号：%s", mRecord.userName, acount, mRecord.bankName);
        mAccountText.setText(sum);
    }
}
