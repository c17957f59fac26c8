package com.ixrovel.ddtc.rent;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlocks.ownparking.CountDownNum;
import com.ixrovel.ddtc.rent.locks.RentFragment;
import com.ixrovel.ddtc.search.locks.MapBuyLockActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.util.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way to the rent tab for the tests: the find tab's order of a space of the rent area
 * (seed-rent.json, at Nanjing), its prepayment paid as the user would in the payment app, and the
 * app started again.
 */
public class RentTabs {

    static final String LOCATION = "32.0400,118.7900,南京市";

    static PlateNumInputActivity chooseSpace(int position) {
        return chooseSpace(0, position);
    }

    /** Opens the find tab at the rent areas, the area and the space at their lists' positions. */
    static PlateNumInputActivity chooseSpace(int areaPosition, int position) {
        System.setProperty("ddtc.location", LOCATION);
        HomePageActivity map = Backends.launch().get();
        final ListView areas = (ListView) map.findViewById(R.id.listview_areas);
        Backends.waitFor(() -> areas.getAdapter().getCount() > areaPosition);
        areas.performItemClick(null, areaPosition, areaPosition);
        MapBuyLockActivity area = Robolectric.buildActivity(MapBuyLockActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        final ListView locks = (ListView) area.findViewById(R.id.listview_locks_buy);
        Backends.waitFor(() -> locks.getAdapter().getCount() > position);
        locks.performItemClick(null, position, position);
        return Robolectric.buildActivity(PlateNumInputActivity.class,
                shadowOf(area).getNextStartedActivity()).setup().get();
    }

    /** Orders the space for the plate; answers the prepay screen the order opens. */
    static ActivityController<MonthlyPrePayActivity> order(int position, String plateNo) {
        return order(0, position, plateNo);
    }

    static ActivityController<MonthlyPrePayActivity> order(int areaPosition, int position, String plateNo) {
        final PlateNumInputActivity input = chooseSpace(areaPosition, position);
        ((EditText) input.findViewById(R.id.edittext_plateno)).setText(plateNo);
        input.findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent prepay = shadowOf(input).getNextStartedActivity();
        assertEquals(MonthlyPrePayActivity.class.getName(), prepay.getComponent().getClassName());
        return Robolectric.buildActivity(MonthlyPrePayActivity.class, prepay).setup();
    }

    /** The signed-in user orders the space and pays ahead; the prepay screen then starts the home page. */
    static void orderAndPay(String userId, int position) {
        orderAndPay(userId, 0, position);
    }

    static void orderAndPay(String userId, int areaPosition, int position) {
        ActivityController<MonthlyPrePayActivity> controller = order(areaPosition, position, "苏A12345");
        final MonthlyPrePayActivity prepay = controller.get();
        prepay.findViewById(R.id.button_confirm).performClick();
        ShadowDialog.reset();
        Backends.waitFor(() -> {
            if (!(ShadowDialog.getLatestDialog() instanceof PayFailDialog)) {
                controller.pause().resume();
            }
            return ShadowDialog.getLatestDialog() instanceof PayFailDialog;
        });
        MonthlyApi.payLastTrade(userId);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        Backends.waitFor(() -> shadowOf(prepay).peekNextStartedActivity() != null);
        assertEquals("com.ixrovel.ddtc.homepage.HomePageActivity",
                shadowOf(prepay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The app started again after the order: the home page opens the
     * rent tab of the rented space (RentFragment, or RentRotaryFragment for a rotary garage).
     */
    static ActivityController<HomePageActivity> rentTab() {
        // No garage countdown is left over from earlier (the app's process is new).
        CountDownNum.getInstance().setNum(null);
        final ActivityController<HomePageActivity> home = Backends.launch();
        if (tab(home.get()) instanceof RentFragment) {
            // The lock's tab refreshes the user and then keeps the area's service number: wait
            // for both, so that no answer reaches a later test.
            Backends.waitFor(() -> PrefUtil.readObject(home.get(), "service_info_phone") != null);
        }
        return home;
    }

    static Fragment tab(HomePageActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String rentedLockId() {
        return UserInfoModel.getInstance().getUsingRentLockInfoModel(RuntimeEnvironment.getApplication()).getLockId();
    }
}
