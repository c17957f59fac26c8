package com.ixrovel.ddtc.monthly;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RentLockRequest;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyFeeDescActivity;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MonthlyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The space detail (MonthlyDetailFragment, whose hosts wait for the search area) rents the space
 * and opens the prepay screen with the server's answer; the rent screen (built later) opens the
 * fee rules. These tests build the same intents.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPrePayTest {

    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    /** Rents the space as the space detail does, and opens the prepay screen with the answer. */
    static ActivityController<MonthlyPrePayActivity> rentAndPrePay(String lockId) {
        final RentLockResponse rented = rent(lockId);
        assertEquals("200", rented.errNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyPrePayActivity.class);
        intent.putExtra(MonthlyPrePayActivity.KEY_RENTLOCK_RESP, rented);
        return Robolectric.buildActivity(MonthlyPrePayActivity.class, intent).setup();
    }

    static RentLockResponse rent(String lockId) {
        final RentLockResponse[] rented = new RentLockResponse[1];
        new RentLockRequest(RuntimeEnvironment.getApplication(), lockId, "浙A54321").get(
                new IDataStatusChangedListener<RentLockResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<RentLockResponse> data, RentLockResponse response, int dataStatus, Throwable e) {
                        rented[0] = response;
                    }
                });
        Backends.waitFor(() -> rented[0] != null);
        return rented[0];
    }

    @Test
    public void prepaidSpaceBecomesTheUsersRentedLock() {
        Backends.signIn(mBackend, "13800000206M");
        ActivityController<MonthlyPrePayActivity> controller = rentAndPrePay("L0001");
        MonthlyPrePayActivity activity = controller.get();
        assertEquals("12.50元", ((TextView) activity.findViewById(R.id.textview_money)).getText().toString());

        activity.findViewById(R.id.button_confirm).performClick();
        VipTest.comeBackUnpaid(controller);
        MonthlyApi.payLastTrade("13800000206M");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();

        Backends.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.ixrovel.ddtc.homepage.HomePageActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("L0001", UserInfoModel.getInstance().getRentLockInfos(activity).get(0).getLockId());
    }

    @Test
    public void leavingThePrePayCancelsTheRental() {
        Backends.signIn(mBackend, "13800000205M");
        MonthlyPrePayActivity activity = rentAndPrePay("L0002").get();
        assertEquals("415", rent("L0002").errNo);
        activity.onBackPressed();
        Backends.waitFor(() -> activity.isFinishing());
        assertEquals("200", rent("L0002").errNo);
    }

    @Test
    public void feeRulesPageIsTheSpacesOwn() {
        Backends.signIn(mBackend, "13800000206M");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyFeeDescActivity.class);
        intent.putExtra(MonthlyFeeDescActivity.KEY_LOCK_ID, "L0002");
        intent.putExtra(MonthlyFeeDescActivity.KEY_AREANAME, "阳光花园");
        MonthlyFeeDescActivity activity = Robolectric.buildActivity(MonthlyFeeDescActivity.class, intent).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("lockId=L0002"));
    }
}
