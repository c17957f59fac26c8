/*
 * Reuses the parent payment detail screen for a past order. initValues is overridden to take the
 * order id, lock id and area name from the ParkingRecord that HistoryOrderActivity put in the
 * intent under KEY_RECORD.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.content.Intent;

import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.rent.pay.PaymentDetailExActivity;

public class PaymentDetailHistoryExActivity extends PaymentDetailExActivity {

    public static final String KEY_RECORD = "record";

    @Override
    protected void initValues() {
        Intent intent = getIntent();
        // If the extra is missing, the record is null and reading its fields throws; the exception
        // is caught and printed, and the three fields are left as they were.
        try {
            ParkingRecord record = (ParkingRecord)(intent.getSerializableExtra(KEY_RECORD));
            mOrderId = record.orderId;
            mLockId = record.lockId;
            mAreaName = record.areaName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
