/*
 * Reuses the withdrawal screen to show an existing record read-only: each resume passes the
 * intent's record to the fragment, clears its money, hides the available-amount title, and locks
 * the form.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.os.Bundle;

import com.ixrovel.ddtc.entity.WithDrawRecord;

public class ExtractProcActivity extends ExtractActivity {
    protected WithDrawRecord mWithDrawRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initProc();
    }

    void initProc() {

        mWithDrawRecord = (WithDrawRecord) getIntent().getSerializableExtra(KEY_RECORD);

        mExtractInfoFragment.setAccountInfo(mWithDrawRecord);
        // An empty mMoney stops the fragment from overwriting the record's amount with the
        // available total.
        mExtractInfoFragment.setMoney("");
        mExtractInfoFragment.hideWithDrawTitle();

        showHasWithDraw();
    }
}
