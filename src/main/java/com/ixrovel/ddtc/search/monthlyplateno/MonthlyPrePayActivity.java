/*
 * Screen where a user pays the in-lot fee for a rented space. The RentLockResponse passed in the
 * Intent is handed to a MonthlyPrePayFragment, which shows the amount and runs the payment, while
 * this activity owns the toolbar and the exit path. Leaving, by either the toolbar arrow or the
 * back key, goes through goBack. goBack asks the server to cancel the rental order and finishes
 * the screen only when the reply allows it. Error replies from the cancel call and from the
 * fragment both go to errProc from BaseExActivity.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.CancelRentalRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.CancelRentalResponse;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.RentLockResponse;

public class MonthlyPrePayActivity extends BaseExActivity {
    public static final String KEY_RENTLOCK_RESP =
            "com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity.RentLockResp";
    @Bind(R.id.toolbar)
    Toolbar mToolBar;
    /**
     * Read from the Intent in onCreate before the toolbar and fragment are set up. goBack
     * dereferences it for the order id and the new fragment receives it, so it must be present.
     */
    private RentLockResponse mRentLockResponse;
    MonthlyPrePayFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_prepay);
        ButterKnife.bind(this);

        initRentLockResp();

        initToolBar();
        initFragment();
    }

    /**
     * The cast relies on the caller having put a RentLockResponse under KEY_RENTLOCK_RESP; if the
     * extra is absent, the field is null.
     */
    void initRentLockResp() {
        mRentLockResponse = (RentLockResponse) getIntent()
                .getSerializableExtra(KEY_RENTLOCK_RESP);
    }

    void initToolBar() {
        mToolBar.setTitle("支付场内费用");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        // The navigation arrow takes the same cancel-then-finish path as the back key instead of
        // closing the screen directly.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // A fragment already in the container, such as one restored by the FragmentManager after
        // recreation, is kept, so no second copy is added.
        if (fragment == null) {
            mFragment = new MonthlyPrePayFragment();
            mFragment.setRentLockResponse(mRentLockResponse);
            // Errors the fragment passes to its listener come back here and get the activity's
            // default error handling.
            mFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
            fm.beginTransaction()
                    .add(R.id.fragment_container, mFragment)
                    .commit();
        }
    }

    /**
     * Cancels the rental order by id before leaving. The callback is registered first and the
     * loading indicator is shown right after the request is started. Every branch of the callback
     * hides the indicator except the 490 branch, which leaves that to refreshUserInfo's callback.
     */
    void goBack() {
        CancelRentalRequest req = new CancelRentalRequest(this,
                mRentLockResponse.orderId);
        req.get(new IDataStatusChangedListener<CancelRentalResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<CancelRentalResponse> data, CancelRentalResponse response, int dataStatus, Throwable exception) {
                // Reply codes 200 and 419 both close the screen. Code 490 instead refreshes the
                // user profile, and that request's callback decides what happens next.
                if (response != null
                        && "200".equalsIgnoreCase(response.errNo)) {
                    //成功了
                    hideLoading();
                    finish();
                } else if (response != null
                        && "490".equalsIgnoreCase(response.errNo)) {
                    refreshUserInfo();

                } else if (response != null
                        && TextUtils.equals(response.errNo, "419")) {
                    hideLoading();
                    finish();
                } else if (response == null) {
                    //网络出错
                    hideLoading();
                    // A null reply is treated as a network failure, and errProc receives null
                    // rather than a response.
                    errProc(null);
                } else {
                    //其他错误
                    hideLoading();
                    errProc(response);
                }

            }
        });

        sendLoadingMsg();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Fetches the latest user data. On a 200 reply, the stored UserInfoModel is cleared and
     * refilled from the LoginResponse, and then gotoNextFlow(false) picks where to go. Any other
     * reply only hides the loading indicator and leaves the user on this screen.
     */
    void refreshUserInfo() {
        RefreshUserInfoRequest req = new RefreshUserInfoRequest(this);

        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus, Throwable exception) {
                hideLoading();

                if (response != null
                        && TextUtils.equals(response.errNo, "200")) {
                    //success
                    //首先刷新用户数据
                    hideLoading();
                    UserInfoModel userInfo = UserInfoModel.getInstance();
                    userInfo.reset(MonthlyPrePayActivity.this);
                    userInfo.setWithLoginResp(MonthlyPrePayActivity.this,
                            response);
                    gotoNextFlow(false);
                }
            }
        });
    }
}
