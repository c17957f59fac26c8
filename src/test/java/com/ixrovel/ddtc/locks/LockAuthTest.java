/*
 * Tests LockAuthActivity, reached by clicking the first row of the me tab's lock list and building
 * the activity from the intent that click starts. One test pairs and removes remote keys on a
 * simulated lock from Locks and survives the screen being recreated. Another runs a firmware
 * update through the download manager and OTAService until the DFU library reports failure. A
 * third adds and removes a shared person. Helpers turn list rows into strings ending in ';', so a
 * whole list can be compared at once or polled with waitFor and runUntil.
 */
package com.ixrovel.ddtc.locks;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;
import com.ixrovel.ddtc.usercenter.locks.LockAuthActivity;
import com.ixrovel.ddtc.usercenter.locks.ota.OTANotificationActivity;
import com.ixrovel.ddtc.usercenter.locks.ota.OTAService;
import com.ixrovel.ddtc.ownlock.Locks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Backend;
import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock's own screen, opened from the me tab's lock list: its info and firmware, the persons it
 * is shared with and its remote-control keys.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAuthTest {

    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    private LockAuthActivity open(String owner) {
        return started(owner).get();
    }

    /**
     * Clicks row 0 of the owned-lock list with a null view, which only needs the list's item-click
     * handler, then sets up the activity that click started. The controller is returned so a test
     * can pause, resume or recreate the activity.
     */
    private ActivityController<LockAuthActivity> started(String owner) {
        SelectLockActivity locks = MeTab.lockList(owner);
        ((ListView) locks.findViewById(R.id.list_own_locks)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(LockAuthActivity.class, shadowOf(locks).getNextStartedActivity()).setup();
    }

    private static String text(LockAuthActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, each followed by ";". */
    private static String rows(RecyclerView list, int id) {
        // A RecyclerView has no child views until it is measured and laid out, so it gets a fixed
        // 480 by 800 pixel box first; only the rows that fit in that box are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(';');
        }
        return sb.toString();
    }

    /**
     * A lock that takes remote controls shows them on a second tab; one is paired through the lock
     * (someone holds the remote's buttons down) and one removed from it.
     */
    @Test
    public void ownerPairsARemoteAndRemovesOne() {
        ActivityController<LockAuthActivity> turned = started("13700000703M");
        // The simulated lock for this id is given two keys before the screen asks for them.
        ParkingLock lock = Locks.lock("DDC0A1B2C3D703");
        lock.setKeys("A1B2C3", "D4E5F6");
        // The screen is turned once its remote tab has been shown.
        Backends.waitFor(() -> turned.get().findViewById(R.id.layout_remote).getVisibility() == View.VISIBLE);
        ((ViewPager) turned.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The remote tab's list has been created once before recreate(), which destroys and
        // rebuilds the activity the way a rotation does.
        Backends.waitFor(() -> turned.get().findViewById(R.id.recyclerview) != null);
        // Every check after this uses the rebuilt instance; the old screen's views are no longer
        // used.
        LockAuthActivity screen = turned.recreate().get();
        assertEquals("望京花园", text(screen, R.id.text_lock_name));
        assertEquals("B-101", text(screen, R.id.tv_areacode));
        // A lock that holds remote keys shows the remote layout and hides the person container.
        Backends.waitFor(() -> screen.findViewById(R.id.layout_remote).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_container_person).getVisibility());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals("遥控器管理", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        Backends.waitFor(() -> screen.findViewById(R.id.recyclerview) != null);
        RecyclerView keys = screen.findViewById(R.id.recyclerview);
        // The two keys set on the lock appear as two numbered rows.
        Backends.waitFor(() -> rows(keys, R.id.textview_remote).equals("遥控器01;遥控器02;"));

        screen.findViewById(R.id.button_remote).performClick();
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image_remote_state) != null);
        Dialog pairing = ShadowDialog.getLatestDialog();
        // The remote is pressed on the lock before pairing starts in the dialog, so the lock has a
        // new key to report, which becomes the third row.
        lock.pressRemote("0F1E2D");
        pairing.findViewById(R.id.button_remote).performClick();
        Locks.runUntil(() -> pairing.findViewById(R.id.layout_remote_ok).getVisibility() == View.VISIBLE);
        Locks.runUntil(() -> rows(keys, R.id.textview_remote).equals("遥控器01;遥控器02;遥控器03;"));
        pairing.findViewById(R.id.button_finish).performClick();

        // Tapping the first row offers deletion; afterwards the first key is gone and the other
        // two remain.
        keys.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Locks.runUntil(() -> "删除遥控器成功".equals(ShadowToast.getTextOfLatestToast()));
        Locks.runUntil(() -> rows(keys, R.id.textview_remote).equals("遥控器02;遥控器03;"));
    }

    /** The positive button of the dialog shown last (an AlertDialog of the support library). */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The firmware check reads the lock's version; the newer firmware the server offers is
     * downloaded and handed to the DFU library, which connects to the lock and, as the lock offers
     * it no DFU service, reports an error: the user may try again.
     */
    @Test
    public void firmwareUpdateRunsUntilTheDfuLibraryAnswers() throws Exception {
        ActivityController<LockAuthActivity> controller = started("13700000701M");
        LockAuthActivity screen = controller.get();
        // Creates the simulated lock for this id so the version check has a lock to read; the
        // returned lock is not needed.
        Locks.lock("DDC0A1B2C3D701");
        screen.findViewById(R.id.button_check).performClick();
        // The check ends in an AlertDialog offering the newer firmware, by which time the screen
        // shows the version read from the lock.
        Locks.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("固件版本号:V2.1.0", text(screen, R.id.textview_hard_version));
        confirm();

        // The system's download service fetches the file the app asked for and says it is done.
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes the app's request to be the last one queued: with one request, a count of 1 gives
        // id 0.
        long id = shadowOf(downloads).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // Copies the file at the request's URI to its destination, doing the fetch the download
        // service would.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath());
        }
        // The completion broadcast carries the request id, and the app answers with another
        // AlertDialog, which is polled until it is showing.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The user leaves the screen a moment: the finished download (and its file) stays.
        controller.pause().resume();
        // The finished request is still known to the download manager after the pause and resume.
        assertTrue(shadowOf(downloads).getRequest(id) != null);
        // Bluetooth is switched on before confirming, so the update finds it enabled when it
        // reaches for the lock.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        confirm();

        Intent dfu = null;
        // Robolectric only records services as started without running them. The loop keeps the
        // last OTAService intent among them, and the test builds and runs that service itself.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            dfu = OTAService.class.getName().equals(started.getComponent().getClassName()) ? started : dfu;
        }
        // startCommand passes no flags and start id 1.
        Robolectric.buildService(OTAService.class, dfu).create().startCommand(0, 1);
        Locks.runUntil(() -> "升级失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // The retry dialog's text is read from the platform's message view.
        assertEquals("升级发生异常，请重试", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());

        // The library's notification leads back into the app.
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content PendingIntent is unwrapped to the intent it would
        // start.
        Intent target = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // That activity finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(OTANotificationActivity.class, target).setup().get().isFinishing());
    }

    /** The persons listed, as "name phone;". */
    private static String persons(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Reads every adapter row and subtracts no footer count, building each row view anew.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.text_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_phone_autho)).getText()).append(';');
        }
        return sb.toString();
    }

    /** A lock without remote controls shows the persons it is shared with; one is added, one removed. */
    @Test
    public void ownerSharesTheLockAndTakesItBack() {
        LockAuthActivity screen = open("13700000707M");
        ListView list = screen.findViewById(R.id.listview_autho_persons);
        // This owner's lock has no remote keys, so the screen shows the shared-person list with
        // its one person.
        Backends.waitFor(() -> persons(list).equals("小孙 13700000708;"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_container_person).getVisibility());

        screen.findViewById(R.id.button_autho).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edittext_name)).setText("小吴");
        ((EditText) add.findViewById(R.id.edittext_phone)).setText("13700000710");
        add.findViewById(R.id.button_confirm).performClick();
        // The new person is appended after the existing one, and the add dialog closes once the
        // add succeeds.
        Backends.waitFor(() -> persons(list).equals("小孙 13700000708;小吴 13700000710;"));
        assertFalse(add.isShowing());

        // The row view comes from the adapter rather than the list; clicking its go icon opens the
        // delete dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_go).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // The dialog names the person with the phone in full-width brackets.
        assertEquals("小孙（13700000708）", ((TextView) delete.findViewById(R.id.text_name)).getText().toString());
        delete.findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> "删除授权人成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小吴 13700000710;", persons(list));
        // After the delete the list holds only the added person, and the count text matches the
        // one left.
        assertEquals("已授权给1名小伙伴使用", text(screen, R.id.text_autho_num));
        // The backend no longer credits any lock to the removed person.
        assertTrue(mBackend.loginResponse("13700000708M").userInfo.creditLockInfos.isEmpty());
    }
}
