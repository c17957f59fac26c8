/*
 * Checks the owner's income screens: the totals, the records list, the member month view, the
 * older type-sorted screen and the monthly rentable records. The static helpers here are also used
 * by WithdrawTest. open waits until the me tab shows income, then clicks an item and builds the
 * screen it starts. listOf polls until a list has an exact number of rows. row flattens one list
 * row into a single string for comparison.
 */
package com.ixrovel.ddtc.income;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.usercenter.income.LockCostDialog;
import com.ixrovel.ddtc.usercenter.income.RentIncomeActivity;
import com.ixrovel.ddtc.usercenter.income.RentIncomeExActivity;
import com.ixrovel.ddtc.usercenter.income.WithdrawInstructionDialog;
import com.ixrovel.ddtc.usercenter.rentable.RentableMonthRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /** Starts the app for the owner and opens the income screen from the me tab, once it has the money. */
    static RentIncomeActivity openIncome(String userId) {
        // Item R.id.rl_income on the me tab starts the income screen.
        return open(userId, R.id.rl_income, RentIncomeActivity.class);
    }

    static <T extends Activity> T open(String userId, int item, Class<T> type) {
        // Tab 3 is the me tab. The wait on the next line ensures the click happens only after the
        // income figure has loaded.
        HomePageActivity me = Backends.home(userId, 3).get();
        Backends.waitFor(() -> ((TextView) me.findViewById(R.id.tv_income)).getText().length() > 0);
        me.findViewById(item).performClick();
        // Builds the next started screen from its intent. The click must have started exactly the
        // screen of the given type, or setup builds the wrong one.
        return Robolectric.buildActivity(type, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    /** The texts a row shows, visible ones only, joined by spaces. */
    static String row(ListView list, int position) {
        // The row is built freshly through the adapter, with no view to reuse, so the result does
        // not depend on what the ListView has laid out. Texts are collected depth-first in child
        // order and joined in that order. For example, visible texts "a", "b" and an empty "" give
        // "a b".
        View view = list.getAdapter().getView(position, null, list);
        StringBuilder sb = new StringBuilder();
        for (TextView text : texts(view, new ArrayList<TextView>())) {
            if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                sb.append(sb.length() == 0 ? "" : " ").append(text.getText());
            }
        }
        return sb.toString();
    }

    /**
     * Appends every TextView under the view, depth-first and in child order, to found and returns
     * found. Because instanceof is used, subclasses such as buttons and edit fields count as texts
     * too.
     */
    static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The list once it is shown and holds that many rows. */
    static ListView listOf(final Activity activity, final int id, final int rows) {
        // Polls until the list exists and its adapter holds exactly rows items. A list that stays
        // longer or shorter keeps the wait running.
        Backends.waitFor(() -> activity.findViewById(id) != null
                && ((ListView) activity.findViewById(id)).getAdapter().getCount() == rows);
        return (ListView) activity.findViewById(id);
    }

    /**
     * Each money panel includes a layout with its own textview_money, so the panel id selects
     * which amount is read.
     */
    static String money(Activity activity, int layoutId) {
        return ((TextView) activity.findViewById(layoutId).findViewById(R.id.textview_money)).getText().toString();
    }

    @Test
    public void incomeScreenShowsTheMoneyAndTheIncomeRecords() {
        RentIncomeActivity activity = openIncome("13900000011M");
        // The total is read for the same user that WithdrawTest uses when it checks that a 300
        // withdrawal exceeds the balance.
        assertEquals("250.00", money(activity, R.id.layout_total));
        // rents 12.50 + 6.00, reward 5.00
        assertEquals("23.50", money(activity, R.id.layout_reward));

        ListView list = listOf(activity, R.id.listview_income, 4);
        assertEquals("出租收益 2026-11-25 08:00 - 2026-11-25 10:00 +3.00元 （支付中）", row(list, 0));
        assertEquals("出租收益 2026-11-20 08:00 - 2026-11-20 18:30 +12.50元", row(list, 1));
        assertEquals("奖励 2026-11-15 10:00 +5.00元", row(list, 2));
    }

    @Test
    public void memberSeesMonthIncomeInsteadOfEachRent() {
        RentIncomeActivity activity = openIncome("13900000013M");
        ListView list = listOf(activity, R.id.listview_income, 2);
        assertEquals("会员用户月收益 2026-10 +300.00元", row(list, 0));
        assertEquals("出租收益 2026-10-05 08:00 - 2026-10-05 12:00 （会员用户）", row(list, 1));

        // The click is on the second row, the member's rent record. It opens an explanation dialog
        // instead of a detail screen.
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("会员用户说明", shadowOf(dialog).getTitle());
    }

    @Test
    public void olderIncomeScreenSortsRecordsByType() {
        // Nothing in the app starts RentIncomeExActivity; it is opened by its intent.
        Backends.signIn(Backends.start(), "13900000013M");
        // The four amounts are passed as string extras, and the screen reads them from the intent
        // rather than from the me tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentIncomeExActivity.class);
        intent.putExtra(RentIncomeExActivity.KEY_WITHDRAWABLE_MONEY, "-20000");
        intent.putExtra(RentIncomeExActivity.KEY_REWARD_MONEY, "0");
        intent.putExtra(RentIncomeExActivity.KEY_RENT_MONEY, "800");
        intent.putExtra(RentIncomeExActivity.KEY_WITHDRAWED_MONEY, "0");
        RentIncomeExActivity activity = Robolectric.buildActivity(RentIncomeExActivity.class, intent).setup().get();

        // All records: while the lock is not paid off its price is among them, with its amount
        // also for a member.
        ListView list = listOf(activity, R.id.listview_income, 3);
        assertEquals("地锁预付款 2026-09-01 10:00 -500.00元", row(list, 2));
        // Clicking the lock down-payment row opens LockCostDialog.
        list.performItemClick(null, 2, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockCostDialog);

        // The income button filters the list, leaving the two records that are not the lock price.
        activity.findViewById(R.id.button_income).performClick();
        assertEquals(2, list.getAdapter().getCount());

        // With the instruction shown for these amounts, the dialog's text is the string resource
        // text_withdraw_no_instruction.
        activity.findViewById(R.id.button_right).performClick();
        WithdrawInstructionDialog dialog = (WithdrawInstructionDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_withdraw_no_instruction),
                ((TextView) dialog.findViewById(R.id.textview_content)).getText().toString());
    }

    @Test
    public void rentableMonthRecordsShowEachMonth() {
        Activity activity = open("13900000011M", R.id.layout_rentablerecords, RentableMonthRecordsActivity.class);
        ListView list = listOf(activity, R.id.listview_records, 2);
        // The row joins the month and lock texts with the count and duration text, as row builds
        // it.
        assertEquals("2026-11  车位L-INC-011\n分享12次，共30小时30分钟", row(list, 0));
    }
}
