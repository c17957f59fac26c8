/*
 * Checks the withdrawal flow started from the income screen: submitting a withdrawal, the checks
 * that refuse a bad form, and the screens opened from each withdrawal in the list. It builds on
 * IncomeTest's openIncome, listOf and row. Every screen a click starts is taken from the
 * activity's started intents and rebuilt with started. Because each started intent is consumed as
 * it is read, each click must be followed by exactly one started call.
 */
package com.ixrovel.ddtc.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.usercenter.income.ExtractActivity;
import com.ixrovel.ddtc.usercenter.income.ExtractProcActivity;
import com.ixrovel.ddtc.usercenter.income.ExtractProcErrorActivity;
import com.ixrovel.ddtc.usercenter.income.ExtractSuccessActivity;
import com.ixrovel.ddtc.usercenter.income.RentIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrovel.ddtc.income.IncomeTest.listOf;
import static com.ixrovel.ddtc.income.IncomeTest.openIncome;
import static com.ixrovel.ddtc.income.IncomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** The screen the last click started, built from its intent. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Consumes the next started intent and fails if it targets a different screen. A click
        // that starts nothing therefore fails on a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ExtractActivity openExtract(RentIncomeActivity income) {
        // The right-hand title button of the income screen opens the withdrawal form.
        income.findViewById(R.id.button_right).performClick();
        return started(income, ExtractActivity.class);
    }

    /**
     * Only the field text is set, with no key events, so the form reads the values when confirm is
     * pressed.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The withdrawals tab of the income screen. */
    static ListView withdrawals(RentIncomeActivity income, int rows) {
        // The tab layout's first child is the strip holding the tab views. Its child 1 is the
        // second tab, the withdrawals tab. The looper is idled so the tab switch applies before
        // the list is polled for its rows.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) income.findViewById(R.id.tablayout_income)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return listOf(income, R.id.listview_income, rows);
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsListed() {
        RentIncomeActivity income = openIncome("13900000012M");
        ExtractActivity extract = openExtract(income);
        assertEquals("可提现金额：300.00", text(extract, R.id.textview_withdraw_title));
        type(extract, R.id.edit_username, "李二");
        type(extract, R.id.edit_accountid, "6222020200445566");
        type(extract, R.id.edit_bankname, "工商银行");
        type(extract, R.id.edit_money, "150");
        extract.findViewById(R.id.button_confirm).performClick();
        // The confirmation text only becomes visible after the server accepts the request, so the
        // test waits for it.
        Backends.waitFor(() -> extract.findViewById(R.id.textview_withdraw).getVisibility() == View.VISIBLE);
        assertEquals("您的申请已经提交，请等待工作人员审核", text(extract, R.id.textview_withdraw));

        // Back in the income screen the withdrawal is listed; the me tab now reads the lower balance.
        ListView list = withdrawals(income, 1);
        // Only the prefix and the amount are checked, since the middle of the row holds the
        // submission time.
        assertTrue(row(list, 0).startsWith("提现 ") && row(list, 0).endsWith(" -150.00元"));
        // Reopening the income screen reloads the balance: 300.00 available, less 150, reads
        // 150.00.
        assertEquals("150.00", IncomeTest.money(openIncome("13900000012M"), R.id.layout_total));
    }

    @Test
    public void withdrawalWithoutAccountOrAboveTheBalanceIsRefused() {
        ExtractActivity extract = openExtract(openIncome("13900000011M"));
        type(extract, R.id.edit_username, "王一");
        type(extract, R.id.edit_bankname, "招商银行");
        extract.findViewById(R.id.button_confirm).performClick();
        // The account number is still empty, so the form is refused before the amount is checked.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        type(extract, R.id.edit_accountid, "6222020200112233");
        // A lone "." is not a valid amount and is refused with its own message.
        type(extract, R.id.edit_money, ".");
        extract.findViewById(R.id.button_confirm).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        // This user's total is 250.00, so asking for 300 is above the balance and nothing is
        // submitted, as the hidden confirmation text shows.
        type(extract, R.id.edit_money, "300");
        extract.findViewById(R.id.button_confirm).performClick();
        assertEquals("输入金额超过可提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, extract.findViewById(R.id.textview_withdraw).getVisibility());
    }

    @Test
    public void withdrawalOpensTheScreenOfItsState() {
        RentIncomeActivity income = openIncome("13900000011M");
        ListView list = withdrawals(income, 3);

        list.performItemClick(null, 0, 0);
        ExtractProcActivity proc = started(income, ExtractProcActivity.class);
        // The processing screen masks the account number, keeping the first four and last four
        // digits. The amount field is disabled there.
        assertEquals("6222 **** **** 2233", text(proc, R.id.edit_accountid));
        assertEquals("100.00", text(proc, R.id.edit_money));
        assertFalse(proc.findViewById(R.id.edit_money).isEnabled());

        list.performItemClick(null, 1, 1);
        ExtractProcErrorActivity error = started(income, ExtractProcErrorActivity.class);
        assertEquals("您的银行卡信息有误，请核对后重新填写", text(error, R.id.textview_withdraw));
        // The error screen leaves the account field enabled so it can be corrected.
        assertTrue(error.findViewById(R.id.edit_accountid).isEnabled());

        list.performItemClick(null, 2, 2);
        ExtractSuccessActivity done = started(income, ExtractSuccessActivity.class);
        assertEquals("150.00元", text(done, R.id.textview_money));
    }
}
