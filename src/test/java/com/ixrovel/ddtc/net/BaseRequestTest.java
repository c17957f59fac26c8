/*
 * Checks that BaseRequest parses a response into the request's own response class and hands it to
 * the listener, on success and on an error code alike. Requests go to a backend started before
 * each test, and the Answer listener records every callback so the tests can wait on it and read
 * the first response.
 */
package com.ixrovel.ddtc.net;

import android.content.Context;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.AppUpgradeRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.AppUpgradeResponse;
import com.ixrovel.ddtc.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test starts its own backend and takes the Robolectric application as the request context.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private Context mContext;

    /** Collects what a request hands its listener. */
    static class Answer<T extends BaseResponse> implements IDataStatusChangedListener<T> {
        /**
         * Every callback is kept, so a second call would show as an extra entry. The tests read
         * only index 0.
         */
        final List<T> responses = new ArrayList<T>();
        boolean called;

        @Override
        public void onDataStatusChanged(BaseRequest<T> data, T response, int dataStatus, Throwable exception) {
            // The flag is what the tests poll, and it is set even when the response is null.
            called = true;
            responses.add(response);
        }
    }

    @Before
    public void setUp() {
        Backends.start();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void answerFillsTheResponseClassOnTheSuccessPath() {
        final Answer<AppUpgradeResponse> answer = new Answer<AppUpgradeResponse>();
        // get returns at once, and the answer comes later through the listener.
        new AppUpgradeRequest(mContext).get(answer);
        Backends.waitFor(() -> answer.called);
        AppUpgradeResponse resp = answer.responses.get(0);
        assertTrue(resp.isOk());
        // The version field is filled from the body, which shows the body was parsed into
        // AppUpgradeResponse and not only into BaseResponse.
        assertEquals("1.1.0", resp.version);
    }

    @Test
    public void errorCodeTakesTheErrorPath() {
        // With a token the backend does not know, the refresh is refused. The listener still
        // receives a parsed LoginResponse flagged as bad, with errNo 403.
        UserInfoModel.getInstance().setToken(mContext, "no-such-token");
        final Answer<LoginResponse> answer = new Answer<LoginResponse>();
        new RefreshUserInfoRequest(mContext).get(answer);
        Backends.waitFor(() -> answer.called);
        LoginResponse resp = answer.responses.get(0);
        assertTrue(resp.isBadResponse());
        assertEquals("403", resp.errNo);
    }
}
