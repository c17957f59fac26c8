/*
 * Holds the me tab tests and the helpers the other usercenter tests share. tab signs a user in and
 * waits for the tab's figures, open follows a click into the screen it starts, and text and
 * loadedUrl read a view's text or a WebView's last URL. Two user ids drive the cases: USER has
 * counts, coupons and orders, while 13800000001M has no coupons, union orders or parking history.
 * The tests cover what the tab shows, the card count rising after a bought card once the tab
 * resumes, the remind switch, and the history list with the pages its orders open.
 */
package com.ixrovel.ddtc.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.OrderParkingCardRequest;
import com.ixrovel.ddtc.response.OrderParkingCardResponse;
import com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderActivity;
import com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderProtocolActivity;
import com.ixrovel.ddtc.usercenter.historyorder.PaymentDetailHistoryExActivity;
import com.ixrovel.ddtc.usercenter.setting.OpModel;
import com.ixrovel.ddtc.util.WebConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab (UserCenterFragment) of the home page: its counts, items and history.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTabTest {

    /**
     * Shared by the account, screens and tab tests; the server holds this user's counts, coupons
     * and orders.
     */
    static final String USER = "13800000101M";

    /** Signs the user in, starts the app and opens the tab once its money and its three counts have arrived. */
    static ActivityController<HomePageActivity> tab(String userId) {
        final ActivityController<HomePageActivity> tab = Backends.home(userId, 3);
        // Waits until the income and all three counts show text. If any of them were still empty,
        // a test could read a blank figure.
        Backends.waitFor(() -> text(tab.get(), R.id.tv_income).length() > 0 && text(tab.get(), R.id.tv_vip).length() > 0
                && text(tab.get(), R.id.tv_card).length() > 0 && text(tab.get(), R.id.tv_ticket).length() > 0);
        return tab;
    }

    /** Clicks a view and starts the screen it asks for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(final Activity from, int id) {
        from.findViewById(id).performClick();
        // The click may start its screen only after a server answer, so the intent is peeked until
        // it exists. Only then is it taken, which also removes it from the queue.
        Backends.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so one helper serves any target screen.
            // The caller's T must match that class, or the caller's assignment fails with a
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a TextView's text below any view, such as a list row rendered from its adapter.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String loadedUrl(Activity activity) {
        // Expects the screen's WebView to have the id R.id.webview and returns the last URL passed
        // to it.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Checks the title, the account row and the three counts, then buys a parking card and expects
     * the card count to go from 0 to 1.
     */
    @Test
    public void tabShowsTheUserAndTheCountsAndABoughtCard() {
        ActivityController<HomePageActivity> tab = tab(USER);
        assertEquals("我的", text(tab.get(), R.id.textview_title));
        // The account row shows the user id's digits without the trailing M.
        assertEquals("13800000101", text(tab.get().findViewById(R.id.layout_account), R.id.text_value));
        assertEquals("0", text(tab.get(), R.id.tv_vip));
        assertEquals("0", text(tab.get(), R.id.tv_card));
        assertEquals("2", text(tab.get(), R.id.tv_ticket));

        // A one-slot array lets the anonymous listener set a flag that the waiting lambda can
        // read, since both need an effectively final variable.
        final boolean[] ordered = new boolean[1];
        // Orders a card with the signed-in user's token. The listener marks completion whatever
        // the status, so only the later count proves the order took effect.
        new OrderParkingCardRequest(tab.get(), UserInfoModel.getInstance().getToken(tab.get()), "a1", "c1", "weixin")
                .get(new IDataStatusChangedListener<OrderParkingCardResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<OrderParkingCardResponse> data,
                            OrderParkingCardResponse resp, int status, Throwable e) {
                        ordered[0] = true;
                    }
                });
        Backends.waitFor(() -> ordered[0]);
        // Runs only after the order request has returned.
        MonthlyApi.payLastTrade(USER);
        // Pausing and resuming the tab makes it show the counts afresh, which is how the new card
        // count reaches the screen.
        tab.pause().resume();
        Backends.waitFor(() -> "1".equals(text(tab.get(), R.id.tv_card)));
    }

    /** The shared-parking mini program goes to WeChat through its SDK, which finds no WeChat here. */
    @Test
    public void sharedParkingGoesToWeChat() {
        HomePageActivity tab = tab(USER).get();
        tab.findViewById(R.id.layout_jump).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    /**
     * The settings row opens a screen whose rise-remind switch starts checked. One click turns it
     * off, and OpModel.isNoMore then reports true.
     */
    @Test
    public void remindSettingTurnsTheRiseQuestionOff() {
        Activity setting = open(tab(USER).get(), R.id.layout_setting);
        SwitchCompat remind = (SwitchCompat) setting.findViewById(R.id.switch_rise_remind);
        assertTrue(remind.isChecked());
        remind.performClick();
        assertTrue(OpModel.isNoMore(setting));
    }

    /** Parking orders newest first; a plain order opens its payment detail, another its extra order. */
    @Test
    public void historyListsOrdersAndOpensThem() {
        // The parking row opens the history screen, and that screen's own parking row opens the
        // order list.
        Activity history = open(open(tab(USER).get(), R.id.layout_parking), R.id.layout_parking);
        final ListView list = (ListView) history.findViewById(R.id.history_listview);
        // There are exactly two orders: row 1, the older one, is a plain order, and row 0 is an
        // extra order.
        Backends.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2016-06-01", text(row, R.id.tv_historyorder_date));
        assertEquals("科技园地上2层B07", text(row, R.id.tv_historyorder_area));
        // The amount is shown as a negative sum with two decimals.
        assertEquals("-12.50元", text(row, R.id.tv_historyorder_money));

        // The rendered row is passed, with its position used as both position and id.
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(history).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PaymentDetailHistoryExActivity.class, intent).setup().get();
        // The payment page's address carries the user's token, tk- followed by the user id, and
        // the order id.
        assertEquals(WebConfig.getSchemeAndHost() + "/html/paymentDetail.html?token=tk-13800000101M&orderId=PO1011",
                loadedUrl(detail));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        intent = shadowOf(history).getNextStartedActivity();
        ExtraOrderActivity extra = Robolectric.buildActivity(ExtraOrderActivity.class, intent).setup().get();
        assertEquals(WebConfig.getSchemeAndHost() + "/html/appendOrderDetail.html?token=tk-13800000101M&orderId=PO1012",
                loadedUrl(extra));
        // The protocol menu item opens the fee-rate page for the same order.
        shadowOf(extra).clickMenuItem(R.id.action_protocol);
        intent = shadowOf(extra).getNextStartedActivity();
        Activity protocol = Robolectric.buildActivity(ExtraOrderProtocolActivity.class, intent).setup().get();
        assertEquals(WebConfig.getSchemeAndHost() + "/html/appendOrderFeeRate.html?token=tk-13800000101M&orderId=PO1012",
                loadedUrl(protocol));
    }

    /** The server's "430" past the last order: with none at all, the screen says so. */
    @Test
    public void historyWithoutOrdersSaysSo() {
        open(open(tab("13800000001M").get(), R.id.layout_parking), R.id.layout_parking);
        // The toast follows the server's answer, so it is waited for.
        Backends.waitFor(() -> "无停车历史记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
