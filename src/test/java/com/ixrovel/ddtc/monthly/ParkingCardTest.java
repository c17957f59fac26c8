/*
 * Tests the parking card screen, opened from the me tab through VipTest.fromMeTab, with one seeded
 * user per test so their orders stay apart. A purchase runs through orderCard, then
 * VipTest.comeBackUnpaid until the pay-failed dialog shows. Either MonthlyApi.payLastTrade marks
 * the trade paid on the backend before a dialog button is pressed, or the order is left unpaid.
 * The last test follows a card to its payment records and to one record's web detail.
 */
package com.ixrovel.ddtc.monthly;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.usercenter.parkingcard.CardPaymentRecordsActivity;
import com.ixrovel.ddtc.usercenter.parkingcard.CardPaymentRecordsDetailActivity;
import com.ixrovel.ddtc.usercenter.parkingcard.UserParkingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parking cards, opened from the me tab's card row.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingCardTest {

    /** Picks the first car park, then its first card, in the two lists the screen offers. */
    static ActivityController<UserParkingCardActivity> orderCard(String userId) {
        // The controller is returned so later steps can pause and resume the screen.
        ActivityController<UserParkingCardActivity> controller = VipTest.fromMeTab(userId, R.id.rl_card, UserParkingCardActivity.class);
        controller.get().findViewById(R.id.button_buy_card).performClick();
        // Two passes, one for each choice dialog: the car park first, then the card.
        for (int i = 0; i < 2; i++) {
            // Clearing the last dialog makes the wait see only a dialog shown after it. Without
            // this, the second pass would find the first dialog again and click it twice.
            ShadowDialog.reset();
            Backends.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Clicks row 0 of the dialog's list, using that row's view.
            items.performItemClick(items.getChildAt(0), 0, 0);
        }
        return controller;
    }

    @Test
    public void boughtCardIsListedOncePaid() {
        ActivityController<UserParkingCardActivity> controller = orderCard("13800000204M");
        VipTest.comeBackUnpaid(controller);
        MonthlyApi.payLastTrade("13800000204M");
        // The trade was paid on the backend before this press, so the cancel button here ends in
        // the success toast and a listed card.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();

        Backends.waitFor(() -> "停车卡购买成功".equals(ShadowToast.getTextOfLatestToast()));
        final ListView cards = (ListView) controller.get().findViewById(R.id.listview_cards);
        Backends.waitFor(() -> cards.getAdapter().getCount() == 1);
    }

    @Test
    public void unpaidCardOrderIsCancelled() {
        ActivityController<UserParkingCardActivity> controller = orderCard("13800000205M");
        VipTest.comeBackUnpaid(controller);
        // Confirming while the order is still unpaid cancels it, so no card is listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();

        Backends.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) controller.get().findViewById(R.id.listview_cards)).getAdapter().getCount());
    }

    @Test
    public void cardShowsItsPaymentRecordsAndTheirDetail() {
        UserParkingCardActivity activity = VipTest.fromMeTab("13800000203M", R.id.rl_card, UserParkingCardActivity.class).get();
        final ListView cards = (ListView) activity.findViewById(R.id.listview_cards);
        Backends.waitFor(() -> cards.getAdapter().getCount() == 1);
        // The click starts the records screen at once, so its intent is read without waiting.
        cards.performItemClick(null, 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        CardPaymentRecordsActivity records = Robolectric.buildActivity(CardPaymentRecordsActivity.class, intent).setup().get();
        // Records load asynchronously into a RecyclerView, and firstItem lays it out until a row
        // exists.
        android.view.View item = VipTest.firstItem((RecyclerView) records.findViewById(R.id.recyclerview));
        assertEquals("-2.5元", ((TextView) item.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("地下1层A001", ((TextView) item.findViewById(R.id.tv_area_stroy)).getText().toString());

        item.findViewById(R.id.ll_total).performClick();
        intent = shadowOf(records).getNextStartedActivity();
        CardPaymentRecordsDetailActivity detail = Robolectric.buildActivity(CardPaymentRecordsDetailActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        // The message includes the URL, so a failure shows what was loaded. The check only needs
        // the record's order id to be somewhere in it.
        assertTrue(url, url.contains("orderId=RO-seed-1"));
    }
}
