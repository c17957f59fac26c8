/*
 * Reopens a withdrawal whose bank card details were rejected. initProc reloads the WithDrawRecord
 * from the intent and fills the info fragment with it and mTotalMoney. It then shows the confirm
 * button and the recheck message, and switches the fragment to its error display.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.view.View;

import com.ixrovel.ddtc.entity.WithDrawRecord;

public class ExtractProcErrorActivity extends ExtractProcActivity {
    @Override
    void initProc() {
        mWithDrawRecord = (WithDrawRecord)getIntent().getSerializableExtra("com.ixrovel.ddtc.usercenter.income.extract.record");
        mExtractInfoFragment.setAccountInfo(mWithDrawRecord);
        mExtractInfoFragment.setMoney(mTotalMoney);
        mConfirmBtn.setVisibility(View.VISIBLE);
        mWithDrawText.setVisibility(View.VISIBLE);
        mWithDrawText.setText("您的银行卡信息有误，请核对后重新填写");
        mExtractInfoFragment.showWithDrawError();
    }
}
