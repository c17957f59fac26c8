package com.ixrovel.ddtc.search.prepay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.ixrovel.ddtc.base.BaseDialogFragment;

/**
 * Tells the user that what was paid ahead does not cover the parking, so the rest is paid here.
 */
public class PayNotEnoughDialog extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("预付金额不足，请支付场内费用")
                .setPositiveButton("确定", null)
                .create();
    }
}
