/*
 * Shows one parking card consumption record on the shared payment-detail page. initViews hides the
 * title bar's right button. initValues fills the inherited order id, lock id and area name from
 * the record passed under "record", using the card id as the lock id.
 */
package com.ixrovel.ddtc.usercenter.parkingcard;

import android.content.Intent;

import com.ixrovel.ddtc.entity.ParkingCardPaymentRecord;
import com.ixrovel.ddtc.rent.pay.PaymentDetailExActivity;

/**
 * 描述 : 寄存卡消费记录详情页
 */

public class CardPaymentRecordsDetailActivity extends PaymentDetailExActivity {

    @Override
    protected void initViews() {
        super.initViews();
        mPaymentDetailTitleLayout.hideRightBtn();
    }

    @Override
    protected void initValues() {
        Intent intent = getIntent();
        // A missing extra gives a null record; the exception is caught and printed, and the fields
        // not yet assigned keep their inherited values.
        try {
            ParkingCardPaymentRecord record = (ParkingCardPaymentRecord) intent
                    .getSerializableExtra("record");
            mOrderId = record.getParkingOrderId();
            mLockId = record.getCardId();
            mAreaName = record.getAreaInfo().areaName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
