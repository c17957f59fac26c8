package com.ixrovel.ddtc.rent;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.search.locks.MapBuyLockActivity;
import com.ixrovel.ddtc.search.map.MapActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way to the rent tab for the tests: the find tab's order of a space of the rent area
 * (seed-rent.json, at Nanjing), its prepayment paid as the user would in the payment app.
 */
class RentTabs {

    static final String LOCATION = "32.0400,118.7900,南京市";

    /**
     * Until the home page (which shows the rent tab) is built, the tests host the rent fragments
     * in a bare activity of their own.
     */
    public static class Host extends AppCompatActivity {
    }

    static PlateNumInputActivity chooseSpace(int position) {
        return chooseSpace(0, position);
    }

    /** Opens the find tab at the rent areas, the area and the space at their lists' positions. */
    static PlateNumInputActivity chooseSpace(int areaPosition, int position) {
        System.setProperty("ddtc.location", LOCATION);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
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

    /** The signed-in user orders the space and pays ahead; the app then starts at the home page. */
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

    /** Shows the fragment as the home page shows its rent tab. */
    static ActivityController<Host> host(Fragment fragment) {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    static String rentedLockId() {
        return UserInfoModel.getInstance().getUsingRentLockInfoModel(RuntimeEnvironment.getApplication()).getLockId();
    }
}
