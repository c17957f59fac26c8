package com.ixrovel.ddtc.ownlock;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.ownlocks.BleErrorHighRssiDialogFragment;
import com.ixrovel.ddtc.ownlocks.BleErrorNoRssiDialogFragment;
import com.ixrovel.ddtc.ownlocks.BleErrorRiseReportDialogFragment;
import com.ixrovel.ddtc.ownlocks.OpLockActivity;
import com.ixrovel.ddtc.rentout.OpLockTest;
import com.ixrovel.ddtc.usercenter.setting.OpModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The my-lock tab's rise confirmation, and the error dialogs of the older lock screen with their
 * problem report.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnLockDialogsTest {

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The my-lock tab asks before rising when the user has more than one lock. */
    @Test
    public void riseConfirmationNamesTheLockAndCanBeTurnedOff() {
        MyLockTab tab = MyLockTab.open("13700000501M");
        tab.click(R.id.btn_rise);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定升起和平小区A101号车位锁吗？", text(dialog, R.id.text_lock_name));
        ((CheckBox) dialog.findViewById(R.id.checkbox_no_more)).setChecked(true);
        dialog.findViewById(R.id.button_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(OpModel.isNoMore(tab.activity));
    }

    /**
     * A rise that fails on the older lock screen (OpLockActivity, started by its intent): its
     * Bluetooth model hears no signal strength, so the no-signal dialog offers the problem report,
     * which reaches the service; its answer is shown, also when the user sent the app to the
     * background before it arrived.
     */
    @Test
    public void failedRiseIsReportedAndTheAnswerShown() {
        ActivityController<OpLockActivity> controller = OpLockTest.opened("13700000501M");
        final OpLockActivity screen = controller.get();
        ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        lock.setMode(ParkingLock.Mode.silent);
        screen.findViewById(R.id.button_rise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();

        Locks.runUntil(() -> shown(screen, BleErrorNoRssiDialogFragment.class) != null);
        Dialog error = shown(screen, BleErrorNoRssiDialogFragment.class);
        assertEquals("您可能离车位太远了", text(error, R.id.text_title));
        error.findViewById(R.id.button_report).performClick();
        // The user leaves the app before the answer arrives, and comes back to it.
        controller.pause().stop();
        Backends.waitFor(() -> shown(screen, BleErrorRiseReportDialogFragment.class) != null);
        controller.restart().start().resume();
        assertTrue(shown(screen, BleErrorRiseReportDialogFragment.class).isShowing());
        assertTrue(text(shown(screen, BleErrorRiseReportDialogFragment.class), R.id.text_desc)
                .startsWith("请先手动抬起车位锁。您的问题已受理（编号"));
    }

    static Dialog shown(BaseActivity activity, Class<? extends DialogFragment> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.toString());
        return f == null || ((DialogFragment) f).getDialog() == null ? null : ((DialogFragment) f).getDialog();
    }

    /**
     * The strong-signal dialog closes the app. Its host, the older lock screen, shows it for a
     * failure at a strong signal, which its Bluetooth model never reports here: shown by hand.
     */
    @Test
    public void strongSignalDialogClosesTheApp() {
        OpLockActivity screen = OpLockTest.open("13700000501M");
        BleErrorHighRssiDialogFragment dlg = BleErrorHighRssiDialogFragment.newInstance("DDA1B2C3D40501", "-60");
        dlg.show(screen.getSupportFragmentManager(), "error");
        Backends.waitFor(() -> dlg.getDialog() != null);
        assertEquals("关闭软件", text(dlg.getDialog(), R.id.button_ok));
        dlg.getDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
