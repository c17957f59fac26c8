/*
 * Tests the account screen's profile edits against the server: nickname, gender and avatar. setUp
 * reaches the screen from the me tab and waits until the nickname has loaded, so each test starts
 * with the profile shown. Each edit opens a DialogFragment through open, acts on it, and waits
 * until both the screen and the server's stored profile reflect the change. The server object is
 * created once and kept for the whole run, so one test's writes are visible to the next.
 */
package com.ixrovel.ddtc.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.usercenter.account.AccountExActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.CircleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen, opened from the me tab's account row. The profile lives on the circle
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExTest {

    private static final String USER = UserCenterTabTest.USER;
    private AccountExActivity mActivity;

    @Before
    public void setUp() {
        mActivity = UserCenterTabTest.open(UserCenterTabTest.tab(USER).get(), R.id.layout_account);
        // The nickname fills in only after the profile request returns.
        Backends.waitFor(() -> text(R.id.text_nickname_value).length() > 0);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private DialogFragment open(int rowId, String tag) {
        mActivity.findViewById(rowId).performClick();
        // The click only schedules the fragment transaction. Idling the main looper runs it;
        // without that, findFragmentByTag could return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void nicknameChangesOnTheServerAndOnScreen() {
        // The suffix from System.nanoTime() % 100000 varies per run, so 123456789 gives 56789.
        // That way the wait below cannot pass on a nickname already stored by an earlier test.
        String nick = "车主" + System.nanoTime() % 100000;
        DialogFragment dialog = open(R.id.layout_nickname, "nickname");
        ((EditText) dialog.getView().findViewById(R.id.edit_nick)).setText(nick);
        dialog.getView().findViewById(R.id.text_confirm).performClick();
        Backends.waitFor(() -> nick.equals(text(R.id.text_nickname_value)));
        // The header name must show the new nickname as well as the value row.
        assertEquals(nick, text(R.id.text_nickname));
        assertEquals(nick, CircleApi.profile(USER).nickname);
    }

    @Test
    public void emptyNicknameIsRefused() {
        // The value is read before the attempt so the test can show the server copy stays
        // unchanged.
        String before = CircleApi.profile(USER).nickname;
        DialogFragment dialog = open(R.id.layout_nickname, "nickname");
        dialog.getView().findViewById(R.id.text_confirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal.
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(before, CircleApi.profile(USER).nickname);
    }

    @Test
    public void genderChangesOnTheServerAndOnScreen() {
        // Choosing the women option saves at once, with no separate confirm click.
        open(R.id.layout_gender, "gender").getView().findViewById(R.id.text_women).performClick();
        Backends.waitFor(() -> "女".equals(text(R.id.text_gender_value)));
        assertEquals("女", CircleApi.profile(USER).gender);
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        String before = CircleApi.profile(USER).avatar;
        open(R.id.image_avatar, "avatar").getView().findViewById(R.id.text_select).performClick();
        // Choosing to select a photo starts a pick intent for a result.
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Only the length of this content is checked when the avatar is read back.
        out.write(new byte[2048]);
        out.close();
        // Returns the file's Uri as the picked item, the way a gallery app would.
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // First the server's avatar address must change from the one read before. Then the app's
        // signed-in circle user must catch up to that same address.
        Backends.waitFor(() -> !before.equals(CircleApi.profile(USER).avatar));
        Backends.waitFor(() -> ((DdtcApplication) mActivity.getApplication()).getCircleUser().avatar
                .equals(CircleApi.profile(USER).avatar));
        // The avatar the app loads from its new address is the photo picked.
        try (InputStream in = new URL(((DdtcApplication) mActivity.getApplication()).getCircleUser().avatar).openStream()) {
            // Reading the new address gives back exactly 2048 bytes, the size of the picked file.
            assertEquals(2048, in.readAllBytes().length);
        }
    }
}
