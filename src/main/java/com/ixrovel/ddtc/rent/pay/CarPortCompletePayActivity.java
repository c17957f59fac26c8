/*
 * Runs the checkout of a rented parking space in three server steps. paymentRequest fetches the
 * bill for the current time, PayUtil sends the payment through the method the user picked, and
 * refreshUserInfo reloads the user before gotoNextFlow moves on. PayUtil is built in
 * initPayFragments, which onCreate calls before paymentRequest, and both the pay button and
 * onResume depend on it. One listener handles every outcome: a query success or an already-paid
 * answer leads to refreshUserInfo, errors go to errProc, and the two direct OK codes wait for the
 * query that onResume starts. The loading indicator is shown after a request or query starts and
 * is hidden in its callback.
 */
package com.ixrovel.ddtc.rent.pay;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.OperStateModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.PaymentRequest;
import com.ixrovel.ddtc.request.PaymentRequestRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.PaymentRequestResponse;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.ixrovel.ddtc.search.prepay.AlipayFragment;
import com.ixrovel.ddtc.search.prepay.PayFailDialog;
import com.ixrovel.ddtc.search.prepay.PayUtil;
import com.ixrovel.ddtc.search.prepay.WXFragment;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * Ends the parking of the rented space and pays its bill: the server answers the bill for the
 * end time and the lock's state, the user picks WeChat or Alipay, and once the server knows the
 * bill paid the app starts again at the home page.
 */
public class CarPortCompletePayActivity extends BaseExActivity {

    /** The lock of an unpaid order to pay (UnBillActivity); without it, the rented space in use. */
    public static final String KEY_LOCK_ID = "com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity.lockId";

    Toolbar mToolBar;
    TextView mMoneyText;
    TextView mDetailText;
    private AlipayFragment mAliPayFragment;
    private WXFragment mWxFragment;
    /**
     * Set in initPayFragments and used by the pay button, onResume and the fail dialog.
     */
    PayUtil mPayUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_complete_pay);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitle("结帐");
        setSupportActionBar(mToolBar);
        mMoneyText = (TextView) findViewById(R.id.textview_money);
        mDetailText = (TextView) findViewById(R.id.textview_detail);
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked Alipay fragment sends alipay and anything else sends weixin. The fee
                // type is always rentFee.
                mPayUtil.pay(mAliPayFragment.isChecked() ? PaymentRequest.METHOD_PAY.alipay : PaymentRequest.METHOD_PAY.weixin,
                        PaymentRequest.TYPE_PAY.rentFee, null, false);
            }
        });
        // Has to come before onResume, which calls mPayUtil.query() straight away.
        initPayFragments();
        paymentRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the payment app: ask the server whether the bill was paid.
        if (mPayUtil.query()) {
            // The spinner is shown only when query() returns true, and onQueryResult hides it
            // again.
            sendLoadingMsg();
        }
    }

    private void initPayFragments() {
        mAliPayFragment = (AlipayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pay_alipay);
        mWxFragment = (WXFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pay_weixin);
        PayUtil.linkChoices(mAliPayFragment, mWxFragment);
        mPayUtil = new PayUtil(this, new PayUtil.PayListener() {
            @Override
            public void onPayResult(int result, PaymentResponse resp) {
                // The server reports the bill as already settled, so payment is skipped and the
                // user is reloaded at once.
                if (result == PayUtil.PAY_RESULT_ALREADY_PAY) {
                    ToastUtil.showToast(CarPortCompletePayActivity.this, "您已完成支付");
                    refreshUserInfo();
                } else if (result != PayUtil.PAY_RESULT_WEIXIN_OK && result != PayUtil.PAY_RESULT_ALIPAY_OK) {
                    errProc(resp);
                }
            }

            @Override
            public void onQueryResult(int result, QueryPaymentResultResponse resp) {
                // Hidden first, because every query outcome ends the wait started in onResume or
                // doCancel.
                hideLoading();
                if (result == PayUtil.QUERY_RESULT_OK) {
                    refreshUserInfo();
                } else if (result == PayUtil.QUERY_RESULT_ERROR) {
                    errProc(resp);
                } else {
                    showPayFailDialog();
                }
            }
        });
    }

    /**
     * The bill of the parking ending now; the lock's state tells the server whether it was left
     * down.
     */
    private void paymentRequest() {
        // This is null when the activity was started without KEY_LOCK_ID. The lock then comes from
        // the rent in use, which must exist for getLockId to be reached.
        String lockId = getIntent().getStringExtra(KEY_LOCK_ID);
        // The end time is the current date-time, so the bill runs up to the moment this screen
        // opened.
        PaymentRequestRequest req = new PaymentRequestRequest(this,
                lockId != null ? lockId : UserInfoModel.getInstance().getUsingRentLockInfoModel(this).getLockId(),
                DateUtil.getCurrentDateTime(), OperStateModel.getInstance().getRequestState(this));
        req.get(new IDataStatusChangedListener<PaymentRequestResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<PaymentRequestResponse> data, PaymentRequestResponse response, int dataStatus, Throwable e) {
                hideLoading();
                // Only errNo "200" counts as success. A null response also goes to errProc.
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // money is in cents: "300" shows as "3.00元".
                    mMoneyText.setText(String.format("%.2f元", Float.parseFloat(response.money) / 100));
                    mDetailText.setText("车牌号：" + response.plateNo + "\n停车时间：" + response.startTime + " 至 "
                            + response.endTime + "\n停车时长：" + response.duration);
                } else {
                    errProc(response);
                }
            }
        });
        // Shown after get() is called and hidden at the top of the callback.
        sendLoadingMsg();
    }

    /**
     * Confirm only closes the dialog. Cancel closes it and checks the payment again.
     */
    private void showPayFailDialog() {
        final PayFailDialog dialog = new PayFailDialog(this);
        dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                // Sets the check flag before calling query(), so this repeats on demand the same
                // check onResume makes.
                mPayUtil.setNeedToCheckResult(true);
                if (mPayUtil.query()) {
                    sendLoadingMsg();
                }
            }
        });
        dialog.show();
    }

    /**
     * The user's state without the paid space; the app goes on at the home page.
     */
    private void refreshUserInfo() {
        RefreshUserInfoRequest req = new RefreshUserInfoRequest(this);
        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // The fresh login answer replaces the stored user state before
                    // gotoNextFlow(false) picks the next screen.
                    UserInfoModel.getInstance().setWithLoginResp(CarPortCompletePayActivity.this, response);
                    gotoNextFlow(false);
                } else {
                    errProc(response);
                }
            }
        });
    }
}
