/*
 * Checks what the rent tab shows after a space of the rent area is ordered and prepaid, and what
 * happens to an order left unpaid. Each test signs in a distinct user, orders a space by its list
 * position through RentTabs, and then relaunches the home page. It reads the rent tab's views by
 * id. The last test shows that a second order of a space is refused while the first order's prepay
 * screen is open, and accepted again once that screen is left.
 */
package com.ixrovel.ddtc.rent;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.rent.locks.OverTimeInstructionDialog;
import com.ixrovel.ddtc.rent.locks.RentFragment;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyFeeDescActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A space ordered on the find tab becomes the user's rented space, whose rent info the rent tab
 * shows when the app starts again; an order left unpaid is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class RentTabTest {

    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    @After
    public void tearDown() {
        // Undoes the location that RentTabs sets, so later tests do not start at the rent area.
        System.clearProperty("ddtc.location");
    }

    /**
     * Reads a view's current text by id; the cast fails if that id is not a TextView.
     */
    static String text(HomePageActivity view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void orderedSpaceIsShownOnTheRentTab() {
        Backends.signIn(mBackend, "13800000401M");
        // Position 0 is the first space of the rent area; after payment the user model reports its
        // lock id as the one in use.
        RentTabs.orderAndPay("13800000401M", 0);
        assertEquals("R1-001", RentTabs.rentedLockId());

        HomePageActivity info = RentTabs.rentTab().get();
        assertTrue(RentTabs.tab(info) instanceof RentFragment);
        assertEquals("秦淮停车场", text(info, R.id.text_areaname));
        assertEquals("地下1层R-001", text(info, R.id.text_detailarea));
        assertEquals("0分", text(info, R.id.text_time_alreadyuse));
        assertEquals("剩余占用时间", text(info, R.id.tv_time_rentleft));
        assertTrue(text(info, R.id.text_time_rentright).contains("天"));

        // Tapping the price starts the fee description; building that activity from the recorded
        // intent shows which lock id it hands to its web page.
        info.findViewById(R.id.text_price_perquarter).performClick();
        Intent fee = shadowOf(info).getNextStartedActivity();
        MonthlyFeeDescActivity rules = Robolectric.buildActivity(MonthlyFeeDescActivity.class, fee).setup().get();
        String url = shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("lockId=R1-001"));
    }

    @Test
    public void overtimeIsToldWithItsRate() {
        Backends.signIn(mBackend, "13800000405M");
        // Position 7 is a space this test expects to be past its term already, so the tab shows
        // the overtime label and the per-15-minute rate.
        RentTabs.orderAndPay("13800000405M", 7);

        HomePageActivity info = RentTabs.rentTab().get();
        assertEquals("已超时占用", text(info, R.id.tv_time_rentleft));
        assertEquals("（2.50元/15分钟）", text(info, R.id.text_overtime_price));
        info.findViewById(R.id.tv_overtime_instruction).performClick();
        // The instruction dialog states the rate per hour, which is checked apart from the rate
        // shown on the tab.
        OverTimeInstructionDialog dialog = (OverTimeInstructionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.textview_message)).getText().toString().contains("10元/小时"));
        // Confirming must close the dialog.
        dialog.findViewById(R.id.button_confirm).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void leavingThePrepayCancelsTheOrder() {
        Backends.signIn(mBackend, "13800000404M");
        // The order is left unpaid, with its prepay screen still open.
        MonthlyPrePayActivity prepay = RentTabs.order(3, "苏A00404").get();

        PlateNumInputActivity again = RentTabs.chooseSpace(3);
        ((TextView) again.findViewById(R.id.edittext_plateno)).setText("苏A00404");
        again.findViewById(R.id.button_confirm).performClick();
        // Ordering the same space again with the same plate is refused with a toast while the
        // first prepay screen is open.
        Backends.waitFor(() -> "该车位已被租用".equals(ShadowToast.getTextOfLatestToast()));

        // Backing out of the prepay screen cancels the order; the final order only passes if the
        // space was freed, since order() asserts that the prepay screen opens.
        prepay.onBackPressed();
        Backends.waitFor(prepay::isFinishing);
        RentTabs.order(3, "苏A00404");
    }
}
