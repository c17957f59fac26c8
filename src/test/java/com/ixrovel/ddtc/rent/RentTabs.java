package com.ixrovel.ddtc.rent;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.rent.locks.OpRentLockActivity;
import com.ixrovel.ddtc.rent.locks.RentFragment;
import com.ixrovel.ddtc.search.locks.MapBuyLockActivity;
import com.ixrovel.ddtc.search.map.MapActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtcblesdk.DdtcBleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way to the rent tab for the tests: the find tab's order of a space of the rent area
 * (seed-rent.json, at Nanjing), its prepayment paid as the user would in the payment app.
 */
public class RentTabs {

    static final String LOCATION = "32.0400,118.7900,南京市";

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

    public static void orderAndPay(String userId, int areaPosition, int position) {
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
     * The rented space's screen, as the own-lock screen opens it (OpRentLockActivity, which shows
     * the rent tab's fragment; the home page, which shows it as a tab, is built later), on a
     * phone with Bluetooth on.
     */
    static ActivityController<OpRentLockActivity> rentTab() {
        bluetoothOn();
        final ActivityController<OpRentLockActivity> controller = Robolectric.buildActivity(OpRentLockActivity.class).setup();
        if (controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RentFragment) {
            // The lock's tab refreshes the user and then keeps the area's service number: wait
            // for both, so that no answer reaches a later test.
            Backends.waitFor(() -> PrefUtil.readObject(controller.get(), "service_info_phone") != null);
        }
        return controller;
    }

    /**
     * Turns the phone's Bluetooth on and gives bindService the running DdtcBleService as the
     * system does (as the own-lock tests do).
     */
    public static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DdtcBleService service = Robolectric.setupService(DdtcBleService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DdtcBleService.class), service.onBind(null));
    }

    /** Lets time pass (scans, connections, the lock's motor) until the condition holds. */
    static void runUntil(Backends.Condition condition) {
        for (int i = 0; !condition.met(); i++) {
            if (i > 600) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String rentedLockId() {
        return UserInfoModel.getInstance().getUsingRentLockInfoModel(RuntimeEnvironment.getApplication()).getLockId();
    }
}
