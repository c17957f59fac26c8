/*
 * Shows a plain dialog with no title that explains the lock's cost. Its confirm button dismisses
 * it.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixrovel.ddtc.R;

/**
 * 地锁预付款说明: why the lock's price is taken from the rent income.
 */
public class LockCostDialog extends Dialog {

    public LockCostDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; a later request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lock_cost);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
