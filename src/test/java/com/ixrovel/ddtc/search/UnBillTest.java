package com.ixrovel.ddtc.search;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.search.map.UnBillActivity;
import com.ixrovel.ddtc.search.map.UnBillOpAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnBillTest {

    @Test
    public void userWithAnUnpaidBillIsToldAndSentToTheBill() {
        Backends.signIn(Backends.start(), "13900000021M");
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(UserInfoModel.getInstance().checkUnBill(host));

        // What the find tab's host (HomePageActivity.showUnBillAlert) does on an unpaid bill.
        UnBillOpAlertDialog dialog = new UnBillOpAlertDialog(host);
        dialog.setListener(() -> host.startActivity(new Intent(host, UnBillActivity.class)));
        dialog.show();
        dialog.findViewById(R.id.button_bill).performClick();
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(host).getNextStartedActivity();
        UnBillActivity bill = Robolectric.buildActivity(UnBillActivity.class, intent).setup().get();
        assertEquals("您有未支付的订单\n车位锁：L-A1-002",
                ((TextView) bill.findViewById(R.id.textview_unbill)).getText().toString());
    }
}
