/*
 * Checks the lock list the me tab opens, which has two lists: the user's own locks and the locks
 * others have authorised for the user. Row texts are read through each list's adapter. An owner
 * with no authorised locks sees how many people use their lock, and the authorised section is
 * hidden entirely.
 */
package com.ixrovel.ddtc.ownlock;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.locks.MeTab;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The owner's locks as the me tab lists them (SelectLockActivity); a lock's own screen is in
 * locks/LockAuthTest, the my-lock tab's switch between locks in MyLockTabTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLockTest {

    /**
     * The row is built through the adapter rather than read from the ListView's children, which
     * may not exist yet in an unlaid-out list; with a null convertView a fresh row is inflated
     * each call.
     */
    static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void lockListShowsOwnAndAuthorisedLocks() {
        SelectLockActivity activity = MeTab.lockList("13700000501M");
        ListView own = (ListView) activity.findViewById(R.id.list_own_locks);
        ListView autho = (ListView) activity.findViewById(R.id.list_autho_locks);
        // This owner has two own locks and one authorised lock; position 1 is the second own row.
        assertEquals(2, own.getAdapter().getCount());
        assertEquals("和平小区A102号", text(own, 1, R.id.text_lock_name));
        assertEquals(1, autho.getAdapter().getCount());
        assertEquals("幸福小区B201号", text(autho, 0, R.id.text_lock_name));
        assertEquals("13700000502M已授权您使用此地锁", text(autho, 0, R.id.text_autho_num));
    }

    @Test
    public void ownerWithoutAuthorisedLocksSeesHowManyUseTheirs() {
        SelectLockActivity activity = MeTab.lockList("13700000502M");
        assertEquals("已授权1人使用", text((ListView) activity.findViewById(R.id.list_own_locks), 0, R.id.text_autho_num));
        // The authorised heading and list are both GONE, not merely empty, when there are no
        // authorised locks.
        assertEquals(View.GONE, activity.findViewById(R.id.text_autho_lock).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_autho_locks).getVisibility());
    }
}
