/*
 * Tests the weekly rent-out plan screen reached from the older lock screen's settings popup.
 * openPlan opens that screen through OpLockTest.open, taps the menu entry in the popup and builds
 * RentPlanSettingActivity from the started intent. Each of the seven list rows shows one day's
 * start-end span. pickEndTime edits one row's end through a time-picker dialog, and the tests
 * compare the row text with the owner's idle ranges returned by the backend.
 */
package com.ixrovel.ddtc.rentout;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.ownlocks.OpLockActivity;
import com.ixrovel.ddtc.ownlocks.RentPlanSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The owner's weekly plan of the hours the space may be rented out (RentPlanSettingActivity). */
@RunWith(RobolectricTestRunner.class)
public class RentPlanTest {

    /** The plan, as the older lock screen's menu (OpLockActivity, started by its intent) opens it. */
    static RentPlanSettingActivity openPlan(String userId) {
        OpLockActivity screen = OpLockTest.open(userId);
        screen.findViewById(R.id.button_settings_op).performClick();
        // The settings button shows a PopupWindow, which Robolectric tracks on the application;
        // the entry is tapped inside its content view.
        Backends.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_menu_rentout).performClick();
        return Robolectric.buildActivity(RentPlanSettingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    static String row(ListView list, int position) {
        // Asks the adapter for a fresh row view instead of reading the list's children, so the
        // text reflects the adapter's current data.
        TextView time = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_plan_time);
        return time.getText().toString();
    }

    /** Picks a day's end time in the plan: taps its row, sets the time and confirms. */
    static void pickEndTime(RentPlanSettingActivity activity, int day, int hour, int minute) {
        ListView list = (ListView) activity.findViewById(R.id.listview_plan);
        // Clicking a row passes its index as both position and id and opens the time dialog as the
        // latest dialog.
        list.performItemClick(list.getChildAt(day), day, day);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker_plan);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void ownerChangesADaysEndTimeInThePlan() {
        RentPlanSettingActivity activity = openPlan("13900000036M");
        final ListView list = (ListView) activity.findViewById(R.id.listview_plan);
        // There are seven rows, and the server range at index 6 carries day "7".
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("00:00-18:00", row(list, 0));
        assertEquals("00:00-19:00", row(list, 6));

        // For example, 20:30 on row 6 turns 00:00-19:00 into 00:00-20:30, while the server keeps
        // row 0's end at 18:00.
        pickEndTime(activity, 6, 20, 30);
        Backends.waitFor(() -> row(list, 6).equals("00:00-20:30"));
        List<LockIdleRange> ranges = Backend.start().loginResponse("13900000036M").userInfo.lockInfos.get(0).idleRanges;
        assertEquals(7, ranges.size());
        assertEquals("18:00", ranges.get(0).endTime);
        assertEquals("7", ranges.get(6).day);
        assertEquals("20:30", ranges.get(6).endTime);
    }

    @Test
    public void planRefusesAnEndAtItsStart() {
        RentPlanSettingActivity activity = openPlan("13900000037M");
        // An end of 00:00 equals the start of 00:00, so the plan refuses it with a toast, and the
        // row and the server value both stay at 23:59.
        pickEndTime(activity, 0, 0, 0);
        Backends.waitFor(() -> "出租截止时间需晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00:00-23:59", row((ListView) activity.findViewById(R.id.listview_plan), 0));
        assertEquals("23:59", Backend.start().loginResponse("13900000037M").userInfo.lockInfos.get(0).idleRanges.get(0).endTime);
    }

}
