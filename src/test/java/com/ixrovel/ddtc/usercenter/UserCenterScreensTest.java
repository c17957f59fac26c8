/*
 * Follows the me tab's items into their screens: coupons and their rules page, the no-coupon
 * toast, union orders and one order's page, the purchase page, about-us and rent help. Most tests
 * reach a screen through UserCenterTabTest.open, which clicks a view and builds the activity that
 * click asked for; nesting open calls goes two screens deep. USER has coupons and union orders,
 * while 13800000001M has neither and drives the empty cases. Web screens are checked by the last
 * URL their WebView loaded.
 */
package com.ixrovel.ddtc.usercenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;
import com.ixrovel.ddtc.usercenter.aboutus.AboutUsExActivity;
import com.ixrovel.ddtc.usercenter.aboutus.ProtocolActivity;
import com.ixrovel.ddtc.usercenter.coupon.CouponQuestionActivity;
import com.ixrovel.ddtc.usercenter.coupon.MyCouponListActivity;
import com.ixrovel.ddtc.usercenter.historyorder.UnionOrderDetailActivity;
import com.ixrovel.ddtc.usercenter.historyorder.UnionOrderListActivity;
import com.ixrovel.ddtc.usercenter.homepage.RentHelpActivity;
import com.ixrovel.ddtc.util.WebConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrovel.ddtc.usercenter.UserCenterTabTest.USER;
import static com.ixrovel.ddtc.usercenter.UserCenterTabTest.loadedUrl;
import static com.ixrovel.ddtc.usercenter.UserCenterTabTest.open;
import static com.ixrovel.ddtc.usercenter.UserCenterTabTest.tab;
import static com.ixrovel.ddtc.usercenter.UserCenterTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab's screens, reached from the tab (UserCenterTabTest.tab) the way its items reach them;
 * rent help, which only the older lock screen (OpLockActivity) starts, by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    /** The ticket row: the coupons received so far, then the rules page from the title bar. */
    @Test
    public void couponsAreListedAndTheRulesOpen() {
        // USER has two coupons, the same 2 the tab's ticket count shows in UserCenterTabTest.
        MyCouponListActivity list = open(tab(USER).get(), R.id.rl_ticket);
        ListView listView = list.findViewById(R.id.listview_shareparking);
        assertEquals(2, listView.getAdapter().getCount());
        // Row 0 is rendered straight from the adapter, and its fee, minimum spend and validity
        // text are formatted by the row.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("5.00", text(row, R.id.textview_fee));
        assertEquals("满20.00元使用", text(row, R.id.textview_restrict));
        assertEquals("有效期至2099-06-30", text(row, R.id.textview_validity));

        // The title bar's right button opens the rules page, whose address is built from
        // WebConfig's scheme and host.
        CouponQuestionActivity page = open(list, R.id.button_right);
        assertEquals(WebConfig.getSchemeAndHost() + "/html/couponIntro.html",
                shadowOf((WebView) page.findViewById(R.id.webview_coupon_question)).getLastLoadedUrl());
    }

    /** Only a list with coupons opens; without any the tab says so. */
    @Test
    public void withoutCouponsTheTabSaysSo() {
        // This user has no coupons, so the ticket row shows a toast instead of opening the list.
        HomePageActivity tab = tab("13800000001M").get();
        tab.findViewById(R.id.rl_ticket).performClick();
        // The toast may follow a server answer after the click, so it is waited for.
        Backends.waitFor(() -> "您没有可以使用的停车券".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, so an empty coupon list is never shown.
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    /** The history screen's union row: the user's union orders, then one order's page. */
    @Test
    public void unionOrdersAreListedAndOneOpens() {
        // Two clicks: the parking row opens the history screen, and its union row opens the union
        // order list.
        UnionOrderListActivity list = open(open(tab(USER).get(), R.id.layout_parking), R.id.layout_union);
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        // A RecyclerView creates row views only during layout. It is therefore measured and laid
        // out at 480 by 800 pixels, which leaves room for both orders.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        assertEquals(2, recycler.getChildCount());
        // Row 1 is the second order, and its plate, amount and status come from the server.
        View row = recycler.getChildAt(1);
        assertEquals("京A10102", text(row, R.id.textview_plateno));
        assertEquals("960元", text(row, R.id.textview_money));
        assertEquals("待支付", text(row, R.id.textview_status));

        // Clicking the row starts the detail screen, which loads the order's page under the union
        // server's /order/ path, here U1012.
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        UnionOrderDetailActivity page = Robolectric.buildActivity(UnionOrderDetailActivity.class, detail).setup().get();
        assertEquals(System.getProperty("ddtc.union.server") + "/order/U1012.html", loadedUrl(page));
    }

    /** A user with no union orders is sent to the union server's page with a third-party token. */
    @Test
    public void withoutUnionOrdersThePurchasePageOpensWithTheThirdToken() {
        SharedWebPagesActivity page = open(open(tab("13800000001M").get(), R.id.layout_parking), R.id.layout_union);
        // This user has no union orders, so the same union row opens the shared web page titled 活动
        // instead of a list.
        assertEquals("活动", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        // The token is checked only for its form: hex digits and dashes.
        assertTrue(loadedUrl(page).matches(System.getProperty("ddtc.union.server") + "/purchase.html\\?thirdToken=[-0-9a-f]+"));
    }

    /** The about-us row: the version, and the way to the protocol. */
    @Test
    public void aboutUsShowsTheVersionAndOpensTheProtocol() {
        // The protocol row's target is checked only by the class name of the started activity.
        AboutUsExActivity about = open(tab(USER).get(), R.id.layout_aboutus);
        assertEquals("当前版本：v1.0.0", text(about, R.id.text_version));
        about.findViewById(R.id.layout_protocol).performClick();
        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Rent help is started directly, with no intent and no earlier tab() call, so this test calls
     * Backends.start() itself.
     */
    @Test
    public void rentHelpShowsTheHelpPage() {
        Backends.start();
        RentHelpActivity help = Robolectric.setupActivity(RentHelpActivity.class);
        assertEquals("使用说明", ((Toolbar) help.findViewById(R.id.toolbar)).getTitle());
        assertEquals(WebConfig.getSchemeAndHost() + "/html/rentHelp.html", loadedUrl(help));
    }
}
