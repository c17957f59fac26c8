/*
 * Drives the login and registration screens against the test backend, typing into fields and
 * pressing buttons as a user would. Each test starts from a reset backend session in setUp. It
 * then builds LoginMapActivity directly, or reaches RegisterActivity through the login screen's
 * register link. Outcomes are read from the latest toast, from whether the screen is finishing,
 * and from UserInfoModel, which the app fills from the login answer. Backends.waitFor runs the
 * main looper until the answer has been handled.
 */
package com.ixrovel.ddtc.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.login.LoginMapActivity;
import com.ixrovel.ddtc.login.RegisterActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.usercenter.aboutus.ProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and registration; nothing the app shows starts the login screen, started by itself here. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Cancels the previous test's requests and resets the user model, so each test starts
        // signed out.
        Backends.start();
    }

    private static String newPhone() {
        // Builds an 11-digit number from 139 and the last eight digits of nanoTime, zero padded:
        // nanoTime 1234567890123 gives 13967890123. A fresh number keeps registration clear of
        // phones already taken.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(final String text) {
        // Only the latest toast counts; it appears once the backend's answer has been handled on
        // the main looper, hence the wait.
        Backends.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login screen's register link opens the registration. */
    private static RegisterActivity register() {
        LoginMapActivity login = Robolectric.setupActivity(LoginMapActivity.class);
        login.findViewById(R.id.text_register).performClick();
        // The click only records the intent; the registration screen is built from it, so it gets
        // exactly what the login screen sent.
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The SMS code is read off the stand-in as off the phone. */
    @Test
    public void newUserRegistersWithSmsCodeAfterReadingTheProtocol() {
        RegisterActivity reg = register();
        String phone = newPhone();
        type(reg, R.id.edit_phonenum, phone);
        reg.findViewById(R.id.button_code).performClick();
        waitForToast("验证码已发送，请查收短信");
        // The code button stays disabled once a code has gone out, unlike takenPhoneGetsNoCode,
        // where the refusal leaves it enabled.
        assertFalse(reg.findViewById(R.id.button_code).isEnabled());

        reg.findViewById(R.id.text_protocol_title).performClick();
        Intent protocol = shadowOf(reg).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get()
                .findViewById(R.id.webViewProtocol);
        // Only the end of the address is checked, so the configured host does not matter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/protocol.html"));

        // smsTo returns the code the backend sent to that phone, read back as a user would read
        // the SMS.
        type(reg, R.id.edit_code, AccountApi.smsTo(phone));
        type(reg, R.id.edit_passwd, "secret7");
        reg.findViewById(R.id.button_register).performClick();
        Backends.waitFor(reg::isFinishing);
        // The new user's id is the phone number with M appended, the same form as the seeded
        // 13800000001M.
        assertEquals(phone + "M", UserInfoModel.getInstance().getUserId(reg));
        assertEquals(phone, UserInfoModel.getInstance().getPhoneNum(reg));
    }

    /** The seeded user logs in; a later request carries the token the model keeps. */
    @Test
    public void userLogsInAndLaterRequestsCarryTheUser() {
        LoginMapActivity login = Robolectric.setupActivity(LoginMapActivity.class);
        type(login, R.id.edit_phonenum, "13800000001");
        type(login, R.id.edit_passwd, "123456");
        login.findViewById(R.id.button_login).performClick();
        Backends.waitFor(login::isFinishing);
        assertEquals("13800000001M", UserInfoModel.getInstance().getUserId(login));

        final LoginResponse[] answer = new LoginResponse[1];
        // The request is built from the activity only, so the user it answers for must come from
        // what UserInfoModel kept at login.
        new RefreshUserInfoRequest(login).get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> r, LoginResponse resp, int s, Throwable e) {
                answer[0] = resp;
            }
        });
        // Waits on the response itself, so only a non-null answer ends the wait.
        Backends.waitFor(() -> answer[0] != null);
        assertEquals("13800000001M", answer[0].userInfo.userid);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginMapActivity login = Robolectric.setupActivity(LoginMapActivity.class);
        type(login, R.id.edit_phonenum, "13800000001");
        type(login, R.id.edit_passwd, "654321");
        login.findViewById(R.id.button_login).performClick();
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        // The token stays empty: the refused login stored nothing after setUp reset the model.
        assertEquals("", UserInfoModel.getInstance().getToken(login));
    }

    @Test
    public void invalidPhoneGetsNoCode() {
        RegisterActivity reg = register();
        type(reg, R.id.edit_phonenum, "1380000");
        reg.findViewById(R.id.button_code).performClick();
        // No wait: the seven-digit number is refused on the device before any request goes out, so
        // the toast is already shown.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // null from smsTo shows that no code was sent to the short number.
        assertNull(AccountApi.smsTo("1380000"));
    }

    @Test
    public void takenPhoneGetsNoCode() {
        RegisterActivity reg = register();
        type(reg, R.id.edit_phonenum, "13800000001");
        reg.findViewById(R.id.button_code).performClick();
        waitForToast("手机号已存在");
        // After the backend refuses a taken phone, the button is enabled again, so another number
        // can be tried.
        assertTrue(reg.findViewById(R.id.button_code).isEnabled());
    }
}
