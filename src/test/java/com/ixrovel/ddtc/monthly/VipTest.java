/*
 * Tests the VIP list, its detail, renewal and a first purchase from the me tab. The static helpers
 * are shared with ParkingCardTest: fromMeTab opens a me-tab screen, firstItem forces RecyclerView
 * layout until a row exists, and comeBackUnpaid resumes a paying screen until it shows
 * PayFailDialog. Payment is settled with MonthlyApi.payLastTrade between the dialog appearing and
 * its button being pressed.
 */
package com.ixrovel.ddtc.monthly;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.usercenter.vip.VipAreasActivity;
import com.ixrovel.ddtc.usercenter.vip.VipBuyActivity;
import com.ixrovel.ddtc.usercenter.vip.VipDetailActivity;
import com.ixrovel.ddtc.usercenter.vip.VipListActivity;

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
 * The VIP memberships, opened from the me tab's VIP row.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /** Starts the app for the user, and the screen that the me tab's item opens. */
    static <T extends Activity> ActivityController<T> fromMeTab(String userId, int item, Class<T> type) {
        // Opens the user's home page the same way MeTab.lockList does, then clicks the given row
        // there.
        HomePageActivity me = Backends.home(userId, 3).get();
        // The row click starts its screen synchronously, so the intent is taken without waiting.
        me.findViewById(item).performClick();
        return Robolectric.buildActivity(type, shadowOf(me).getNextStartedActivity()).setup();
    }

    /**
     * Under Robolectric a RecyclerView gets no layout pass of its own, so it has no child views.
     * Each poll measures and lays it out at a fixed 480x800, so rows bind once the adapter has
     * data. This only finds the top row on an unscrolled list.
     */
    static View firstItem(final RecyclerView recyclerView) {
        Backends.waitFor(() -> {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, 480, 800);
            return recyclerView.getChildCount() > 0;
        });
        return recyclerView.getChildAt(0);
    }

    @Test
    public void listShowsMembershipAndItsDetail() {
        VipListActivity list = fromMeTab("13800000201M", R.id.rl_vip, VipListActivity.class).get();
        View item = firstItem((RecyclerView) list.findViewById(R.id.recyclerview));
        assertEquals("浙A12345", ((TextView) item.findViewById(R.id.textview_plateno)).getText().toString());

        item.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class, intent).setup().get();
        final TextView plate = (TextView) detail.findViewById(R.id.textview_plateno);
        // The detail fetches its data after starting, so the plate text is empty until the answer
        // arrives.
        Backends.waitFor(() -> plate.getText().length() > 0);
        assertEquals("浙A12345", plate.getText().toString());
    }

    @Test
    public void renewIsPaidAndListed() {
        ActivityController<VipListActivity> listController = fromMeTab("13800000201M", R.id.rl_vip, VipListActivity.class);
        VipListActivity list = listController.get();
        firstItem((RecyclerView) list.findViewById(R.id.recyclerview)).findViewById(R.id.button_renew).performClick();
        // The renew click may start the buy screen only after a request, so this waits with peek
        // before taking the intent.
        Backends.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();

        ActivityController<VipBuyActivity> buy = Robolectric.buildActivity(VipBuyActivity.class, intent).setup();
        // Renewal fills in the existing membership's plate.
        assertEquals("浙A12345", ((TextView) buy.get().findViewById(R.id.edittext_plateno)).getText().toString());
        buy.get().findViewById(R.id.button_buy).performClick();
        comeBackUnpaid(buy);
        MonthlyApi.payLastTrade("13800000201M");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        Backends.waitFor(() -> buy.get().isFinishing());
        // Once paid and closed with cancel, the buy screen finishes with the success toast.
        assertEquals("VIP购买成功", ShadowToast.getTextOfLatestToast());

        // Resuming the list makes it load again, now with the renewed membership as a second item.
        listController.pause().resume();
        final RecyclerView recyclerView = (RecyclerView) list.findViewById(R.id.recyclerview);
        Backends.waitFor(() -> recyclerView.getAdapter().getItemCount() == 2);
    }

    /**
     * The order went to WeChat and the user comes back to the screen without having paid: the
     * server says unpaid, and the screen says so.
     */
    static void comeBackUnpaid(final ActivityController<?> controller) {
        // Clears the last dialog so an earlier one cannot satisfy the wait. Each poll pauses and
        // resumes the screen only while no PayFailDialog shows, so the check runs again until the
        // dialog appears, and no further cycle follows once it shows.
        ShadowDialog.reset();
        Backends.waitFor(() -> {
            if (!(ShadowDialog.getLatestDialog() instanceof PayFailDialog)) {
                controller.pause().resume();
            }
            return ShadowDialog.getLatestDialog() instanceof PayFailDialog;
        });
    }

    @Test
    public void newVipNeedsAPlate() {
        VipListActivity list = fromMeTab("13800000202M", R.id.rl_vip, VipListActivity.class).get();
        // A user with no membership gets the buy button and no RecyclerView, and the layout swaps
        // only after the server answers.
        Backends.waitFor(() -> list.findViewById(R.id.button_buy_vip) != null
                && list.findViewById(R.id.recyclerview) == null);
        list.findViewById(R.id.button_buy_vip).performClick();
        VipAreasActivity areas = Robolectric.buildActivity(VipAreasActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final ListView listView = (ListView) areas.findViewById(R.id.listview_areas);
        Backends.waitFor(() -> listView.getAdapter().getCount() > 0);
        listView.performItemClick(null, 0, 0);

        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class,
                shadowOf(areas).getNextStartedActivity()).setup().get();
        buy.findViewById(R.id.button_buy).performClick();
        // With the plate empty, buying stops at a toast and no payment screen is started.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(buy).getNextStartedActivity() == null);
    }
}
