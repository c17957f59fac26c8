package com.ixrovel.ddtc.ownlock;

import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.BleErrorDialogFragment;
import com.ixrovel.ddtc.ownlocks.BleErrorHighRssiDialogFragment;
import com.ixrovel.ddtc.ownlocks.BleErrorLowRssiDialogFragment;
import com.ixrovel.ddtc.ownlocks.BleErrorRiseReportDialogFragment;
import com.ixrovel.ddtc.ownlocks.NoLockFragment;
import com.ixrovel.ddtc.ownlocks.OpOtherLockDialog;
import com.ixrovel.ddtc.usercenter.setting.OpModel;
import com.ixrovel.ddtc.usercenter.setting.RemindSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The my-lock tab without a lock, the rise confirmation, and the error dialogs with their
 * problem report, each made and shown as their screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnLockDialogsTest {

    private BaseActivity mActivity;

    @Before
    public void setUp() {
        Backends.signIn(Backends.start(), "13700000501M");
        mActivity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tabWithoutLockSaysSo() {
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoLockFragment()).commitNow();
        assertTrue(shadowOf(mActivity.getWindow().getDecorView()).innerText().contains("您还没有车位锁"));
    }

    @Test
    public void riseConfirmationNamesTheLockAndCanBeTurnedOff() {
        final boolean[] confirmed = new boolean[1];
        OpOtherLockDialog dialog = new OpOtherLockDialog(mActivity, Locks.lockInfo("DDA1B2C3D40501"));
        dialog.setClicklistener(new OpOtherLockDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();
        assertEquals("确定升起和平小区A101号车位锁吗？", text(dialog, R.id.text_lock_name));
        ((CheckBox) dialog.findViewById(R.id.checkbox_no_more)).setChecked(true);
        dialog.findViewById(R.id.button_confirm).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
        assertTrue(OpModel.isNoMore(mActivity));

        // The reminder setting shows the choice and turns it back on.
        RemindSettingActivity setting = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        SwitchCompat remind = (SwitchCompat) setting.findViewById(R.id.switch_rise_remind);
        assertFalse(remind.isChecked());
        remind.performClick();
        assertFalse(OpModel.isNoMore(mActivity));
    }

    @Test
    public void problemReportReachesTheServiceAndItsAnswerIsShown() {
        final String[] message = new String[1];
        BleErrorLowRssiDialogFragment dlg = BleErrorLowRssiDialogFragment.newInstance("DDA1B2C3D40502", "-95");
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
            }

            @Override
            public void onReportClick(BaseResponse response, String msg) {
                message[0] = msg;
            }
        });
        dlg.show(mActivity.getSupportFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经检测到您的车位锁", text(dlg.getDialog(), R.id.text_title));
        dlg.getDialog().findViewById(R.id.button_report).performClick();
        Backends.waitFor(() -> message[0] != null);
        assertTrue(message[0].startsWith("您的问题已受理（编号"));
        assertFalse(dlg.isAdded());

        // OperFragment then shows the answer in the report dialog.
        BleErrorRiseReportDialogFragment report = BleErrorRiseReportDialogFragment.newInstance(message[0], "400-123-4567");
        report.show(mActivity.getSupportFragmentManager(), "report");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先手动抬起车位锁。" + message[0], text(ShadowDialog.getLatestDialog(), R.id.text_desc));
    }

    @Test
    public void strongSignalDialogClosesTheApp() {
        BleErrorHighRssiDialogFragment dlg = BleErrorHighRssiDialogFragment.newInstance("DDA1B2C3D40502", "-60");
        dlg.show(mActivity.getSupportFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭软件", text(dlg.getDialog(), R.id.button_ok));
        dlg.getDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
