/*
 * A report dialog that behaves like the rise-report dialog and only replaces the default wording
 * and the manual-operation prefix.
 */
package com.ixrovel.ddtc.ownlocks;

import android.os.Bundle;
import android.view.View;

public class BleErrorDropReportDialogFragment extends BleErrorRiseReportDialogFragment {


    public static BleErrorDropReportDialogFragment newInstance(String reportMessage, String phoneNum) {

        Bundle args = new Bundle();
        args.putString(KEY_REPORT_MESSAGE, reportMessage);
        args.putString(KEY_PHONENUM,phoneNum);
        BleErrorDropReportDialogFragment fragment = new BleErrorDropReportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This constructor body runs after the parent's field initializers, so mReportMessage briefly
     * holds the parent's default text until onCreate sets it from these values.
     */
    public BleErrorDropReportDialogFragment() {
        mDefaultMessage = "请先用钥匙打开保护盖，拔掉电源手动升降车位锁，并请致电示例出行客服";
        mDefaultEndMessage = "反馈问题。";
        mExtraPrefMessage = "请用钥匙打开保护盖，拔掉电源手动升降车位锁。";

    }

    /**
     * Keeps the parent's binding unchanged.
     */
    @Override
    void initViews(View view) {
        super.initViews(view);
    }


}
