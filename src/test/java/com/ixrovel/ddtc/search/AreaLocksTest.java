/*
 * Drives the app from the find tab's area list into one area's lock list, and from there into the
 * area photos, the plate-number screen and the dialog for a non-cooperating area. openArea is the
 * shared entry: it starts the home page, waits for the area list, clicks a row and builds the lock
 * screen from the intent that click recorded. Robolectric records started activities instead of
 * running them, so each test repeats this for every further screen. The location property set
 * before each test decides which areas appear, and tearDown clears it so later test classes do not
 * inherit it.
 */
package com.ixrovel.ddtc.search;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.search.locks.AreaMapsExActivity;
import com.ixrovel.ddtc.search.locks.MapBuyLockActivity;
import com.ixrovel.ddtc.search.map.MapActivity;
import com.ixrovel.ddtc.search.map.UnCoopAlertDialog;
import com.ixrovel.ddtc.search.plateno.PlateNumInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An area chosen on the find tab: its locks, its photos, the plate number, a non-cooperating area.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaLocksTest {

    @Before
    public void setUp() {
        Backends.start();
        // The value is latitude, longitude and city name. At this point the find tab lists two
        // areas, as FindTabTest also checks, so positions 0 and 1 both exist.
        System.setProperty("ddtc.location", "31.2304,121.4737,上海市");
    }

    @After
    public void tearDown() {
        System.clearProperty("ddtc.location");
    }

    /** Opens the area at the position of the find tab's list; waits for its locks. */
    static MapBuyLockActivity openArea(int position) {
        HomePageActivity map = Backends.launch().get();
        final ListView areas = (ListView) map.findViewById(R.id.listview_areas);
        // The list fills only after the server answers, so clicking earlier could hit a row that
        // does not exist yet. Requiring a count above the position avoids that; for example,
        // position 1 needs at least 2 rows.
        Backends.waitFor(() -> areas.getAdapter().getCount() > position);
        // The position also serves as the row id, and no view is passed.
        areas.performItemClick(null, position, position);
        // Takes the intent the click asked the system to start. setup() then runs the new activity
        // through create, start and resume.
        Intent intent = shadowOf(map).getNextStartedActivity();
        MapBuyLockActivity activity = Robolectric.buildActivity(MapBuyLockActivity.class, intent).setup().get();
        final ListView locks = (ListView) activity.findViewById(R.id.listview_locks_buy);
        // Returns only once at least one lock row has arrived, so callers may click row 0 at once.
        Backends.waitFor(() -> locks.getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Area 0 is the find tab's first row, and its lock list has two entries, each read through
     * FindTabTest.rowText. The end-time text keeps its leading space exactly as the row renders
     * it.
     */
    @Test
    public void listsTheAreasLocksOfTheUsage() {
        MapBuyLockActivity activity = openArea(0);
        ListView locks = (ListView) activity.findViewById(R.id.listview_locks_buy);
        assertEquals("静安花园", ((TextView) activity.findViewById(R.id.text_area_name)).getText().toString());
        assertEquals(2, locks.getAdapter().getCount());
        assertEquals("地下1层A-001", FindTabTest.rowText(locks, 0, R.id.textview_areacode));
        assertEquals(" 可租用至：2099-12-31", FindTabTest.rowText(locks, 0, R.id.textview_endtime));
        assertEquals("4.00元/小时", FindTabTest.rowText(locks, 1, R.id.textview_dayfee));
    }

    @Test
    public void areaPageShowsItsPhotos() {
        MapBuyLockActivity activity = openArea(0);
        // The map button starts the photo screen, which is again built from the recorded intent.
        activity.findViewById(R.id.button_map_area).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<AreaMapsExActivity> controller = Robolectric.buildActivity(AreaMapsExActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager_areamap);
        assertEquals(2, pager.getAdapter().getCount());
        final View page = pager.getChildAt(0);
        assertEquals("原图", ((TextView) page.findViewById(R.id.textview_map_name)).getText().toString());
        // The image arrives after the page is built, so its drawable is waited for rather than
        // asserted at once.
        Backends.waitFor(() -> ((ImageView) page.findViewById(R.id.image_area_map)).getDrawable() != null);

        // The user turns the phone: the restored pages still show their map names.
        controller.recreate();
        // recreate() replaces the activity instance, so the pager must be looked up again; the old
        // reference belongs to the destroyed activity.
        pager = (ViewPager) controller.get().findViewById(R.id.viewpager_areamap);
        assertEquals("原图", ((TextView) pager.getChildAt(0).findViewById(R.id.textview_map_name)).getText().toString());
    }

    @Test
    public void chosenLockTakesThePlateNumber() {
        MapBuyLockActivity activity = openArea(0);
        ((ListView) activity.findViewById(R.id.listview_locks_buy)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlateNumInputActivity input = Robolectric.buildActivity(PlateNumInputActivity.class, intent).setup().get();
        // The screen names the chosen lock by its lock code, not by the area code shown in the
        // list row.
        assertTrue(((TextView) input.findViewById(R.id.textview_lock_info)).getText().toString().startsWith("车位锁：L-A1-001"));
        // With the plate field empty, confirming is refused with a toast.
        input.findViewById(R.id.button_confirm).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

        // Signs in before the real confirm. Backend.start() creates the server only on its first
        // call and returns the running one after that.
        Backends.signIn(Backend.start(), "13800000001M");
        ((EditText) input.findViewById(R.id.edittext_plateno)).setText("沪a12345");
        // The plate is typed in lower case and the list later shows it upper-cased, so a12345
        // becomes A12345.
        input.findViewById(R.id.button_confirm).performClick();
        // Finishing happens asynchronously after the confirm, so it is waited for.
        Backends.waitFor(input::isFinishing);
        // A second screen built from the same intent lists the saved plates, which shows the plate
        // was stored and not only displayed.
        PlateNumInputActivity again = Robolectric.buildActivity(PlateNumInputActivity.class, intent).setup().get();
        ListView plates = (ListView) again.findViewById(R.id.listview_plateno);
        assertEquals("沪A12345", FindTabTest.rowText(plates, 0, R.id.text_plateno_name));
        // Clicking a saved plate copies it into the input field.
        plates.performItemClick(null, 0, 0);
        assertEquals("沪A12345", ((EditText) again.findViewById(R.id.edittext_plateno)).getText().toString());
    }

    /**
     * Area 1 does not cooperate: choosing its first lock opens UnCoopAlertDialog instead of the
     * plate screen. Cancel then starts the map screen and also finishes the lock screen.
     */
    @Test
    public void nonCooperatingAreaIsToldAndCancelGoesBackToTheMap() {
        MapBuyLockActivity activity = openArea(1);
        ((ListView) activity.findViewById(R.id.listview_locks_buy)).performItemClick(null, 0, 0);
        // getLatestDialog returns the most recently created dialog, so its type and visibility are
        // both checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnCoopAlertDialog && dialog.isShowing());
        dialog.findViewById(R.id.button_cancel).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
