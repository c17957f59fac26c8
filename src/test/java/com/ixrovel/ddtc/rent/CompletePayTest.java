/*
 * Tests ending a rented parking through the pay screen. Each test signs a user in and has RentTabs
 * order a space and pay ahead. payUnpaid then asks for the bill from the rent tab's menu, opens
 * the pay screen and checks the bill. It pays without the trade completing, which leaves a
 * PayFailDialog. One test then settles the trade on the backend and cancels the dialog, expecting
 * the rent cleared; the other confirms the dialog and expects the rent kept.
 */
package com.ixrovel.ddtc.rent;

import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ending the parking of a space ordered on the find tab and paying its bill, asked for from the
 * rent tab's menu with the lock up.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletePayTest {

    /**
     * A fresh backend for each test, used by signIn.
     */
    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    @After
    public void tearDown() {
        // Clears ddtc.location so a fix set during a test cannot reach the next one.
        System.clearProperty("ddtc.location");
    }

    /** The pay screen with the server's bill; pays by WeChat and comes back unpaid. */
    static ActivityController<CarPortCompletePayActivity> payUnpaid() {
        HomePageActivity tab = RentTabs.rentTab().get();
        // The bill menu item asks for confirmation first; Robolectric does not start the pay
        // screen, so it is built from the intent the home page started.
        shadowOf(tab).clickMenuItem(R.id.action_bill);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        ActivityController<CarPortCompletePayActivity> controller = Robolectric.buildActivity(CarPortCompletePayActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup();
        final TextView money = (TextView) controller.get().findViewById(R.id.textview_money);
        // The amount comes from the server, so the test waits until the view shows any text.
        Backends.waitFor(() -> money.getText().length() > 0);
        // One hour begun at 5 yuan, less the 2 yuan paid ahead.
        assertEquals("3.00元", money.getText().toString());
        // The bill's detail starts with the plate the helper ordered with.
        assertTrue(((TextView) controller.get().findViewById(R.id.textview_detail)).getText().toString().startsWith("车牌号：苏A12345"));
        payAndComeBack(controller);
        return controller;
    }

    /** Pays the bill by WeChat and comes back to the screen, which asks the server and says unpaid. */
    public static void payAndComeBack(ActivityController<CarPortCompletePayActivity> controller) {
        // Paying hands off to the payment app and the screen then waits for the user to come back.
        controller.get().findViewById(R.id.button_confirm).performClick();
        // Dialogs are reset first so that an earlier dialog cannot satisfy the check below.
        ShadowDialog.reset();
        // Each poll pauses and resumes the screen, as a return from the payment app would, making
        // it ask the server again; the loop ends once the latest dialog is a PayFailDialog.
        Backends.waitFor(() -> {
            if (!(ShadowDialog.getLatestDialog() instanceof PayFailDialog)) {
                controller.pause().resume();
            }
            return ShadowDialog.getLatestDialog() instanceof PayFailDialog;
        });
    }

    @Test
    public void paidBillEndsTheRent() {
        Backends.signIn(mBackend, "13800000403M");
        RentTabs.orderAndPay("13800000403M", 2);
        CarPortCompletePayActivity pay = payUnpaid().get();

        // Marks the user's last trade paid on the backend, so the check after cancel finds the
        // bill settled.
        MonthlyApi.payLastTrade("13800000403M");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        // A settled bill sends the user to the home page and clears both the rented lock and the
        // unbilled flag.
        Backends.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("com.ixrovel.ddtc.homepage.HomePageActivity",
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserInfoModel.getInstance().getRentLockInfos(pay).isEmpty());
        assertFalse(UserInfoModel.getInstance().checkUnBill(pay));
        // The space is free again.
        RentTabs.order(2, "苏A00403");
    }

    @Test
    public void unpaidBillKeepsTheRent() {
        Backends.signIn(mBackend, "13800000402M");
        RentTabs.orderAndPay("13800000402M", 1);
        CarPortCompletePayActivity pay = payUnpaid().get();
        PayFailDialog dialog = (PayFailDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付未完成", ((TextView) dialog.findViewById(R.id.textview_message)).getText().toString());

        // Confirming the unpaid dialog only closes it: no screen starts, and the user's rented
        // lock is unchanged.
        dialog.findViewById(R.id.button_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("R1-002", RentTabs.rentedLockId());
    }
}
