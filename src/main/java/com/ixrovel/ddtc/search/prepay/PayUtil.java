/*
 * Pays an order in two steps and reports each through a PayListener. pay(method, type, coupons,
 * useBalance) asks the server for a payment and maps its errNo to a PAY_RESULT code. On "200" it
 * hands the server's payment to the WeChat or Alipay app and records the trade number. query()
 * then asks the server for that trade's result and maps it to a QUERY_RESULT code. query() sends
 * at most once per hand-over; for WeChat the calling screen has to call it itself.
 */
package com.ixrovel.ddtc.search.prepay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixrovel.ddtc.entity.Coupon;
import com.ixrovel.ddtc.entity.PaymentReq;
import com.ixrovel.ddtc.entity.PaymentReqWeixin;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.PaymentRequest;
import com.ixrovel.ddtc.request.QueryPaymentResultRequest;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Pays an order: asks the server for the payment, hands it to the WeChat or Alipay app, then asks
 * the server by trade number whether it was paid. Results come back through PayListener.
 */
public class PayUtil {
    /**
     * Codes passed to onPayResult. WEIXIN_OK and ALIPAY_OK mean only that the payment was handed
     * to that app; whether it was paid comes later from query().
     */
    public static final int PAY_RESULT_WEIXIN_OK = 0;
    public static final int PAY_RESULT_ALIPAY_OK = 1;
    public static final int PAY_RESULT_FAILED = 2;
    public static final int PAY_RESULT_NORECORD = 3;
    public static final int PAY_RESULT_ALREADY_PAY = 4;
    public static final int PAY_RESULT_NOTUSED = 5;
    public static final int PAY_RESULT_ERROR = 6;

    /**
     * Codes passed to onQueryResult, chosen in query() from the server's errNo and resultCode.
     */
    public static final int QUERY_RESULT_OK = 0;
    public static final int QUERY_RESULT_UNKONWN = 1;
    public static final int QUERY_RESULT_FAILED = 2;
    public static final int QUERY_RESULT_ERROR = 3;

    public interface PayListener {
        void onPayResult(int result, PaymentResponse resp);

        void onQueryResult(int result, QueryPaymentResultResponse resp);
    }

    private Activity mActivity;
    private PayListener mListener;
    /**
     * Trade number of the last hand-over. While it is null, query() sends nothing.
     */
    private String mTradeNo;
    /**
     * Set by each hand-over and cleared by the query it allows, so one hand-over brings at most
     * one query unless setNeedToCheckResult(true) re-arms it.
     */
    private boolean mNeedToCheckResult = false;

    /** Makes the two payment choices exclusive, WeChat pay chosen to begin with. */
    public static void linkChoices(final AlipayFragment alipay, final WXFragment wx) {
        // The listeners below ignore their mChecked argument. A tap always selects the tapped row
        // and clears the other, so tapping the chosen row again keeps it chosen.
        wx.setChecked(true);
        alipay.setChecked(false);
        wx.setListener(new WXFragment.OnWXSelectedListener() {
            @Override
            public void OnWXSelected(boolean mChecked) {
                wx.setChecked(true);
                alipay.setChecked(false);
            }
        });
        alipay.setListener(new AlipayFragment.OnAlipaySelectedListener() {
            @Override
            public void OnAlipaySelected(boolean mChecked) {
                alipay.setChecked(true);
                wx.setChecked(false);
            }
        });
    }

    public PayUtil(Activity activity, PayListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void pay(PaymentRequest.METHOD_PAY method, PaymentRequest.TYPE_PAY type, List<Coupon> couponList,
                    Boolean useBalance) {
        PaymentRequest req = new PaymentRequest(mActivity, method, type, couponList, useBalance);
        // A null response reaches the listener as PAY_RESULT_ERROR with a null response. Any errNo
        // not listed below also gives PAY_RESULT_ERROR, but with the response.
        req.get(new IDataStatusChangedListener<PaymentResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<PaymentResponse> data, PaymentResponse response, int dataStatus, Throwable e) {
                if (response == null) {
                    mListener.onPayResult(PAY_RESULT_ERROR, null);
                } else if (TextUtils.equals(response.errNo, "200")) {
                    // On "200" the listener gets the hand-over code for the channel, WEIXIN_OK or
                    // ALIPAY_OK, together with the response.
                    mListener.onPayResult(pay(response.tradeNo, response.paymentReq), response);
                } else if (TextUtils.equals(response.errNo, "430")) {
                    mListener.onPayResult(PAY_RESULT_FAILED, response);
                } else if (TextUtils.equals(response.errNo, "431")) {
                    mListener.onPayResult(PAY_RESULT_NORECORD, response);
                } else if (TextUtils.equals(response.errNo, "432")) {
                    mListener.onPayResult(PAY_RESULT_ALREADY_PAY, response);
                } else if (TextUtils.equals(response.errNo, "433")) {
                    mListener.onPayResult(PAY_RESULT_NOTUSED, response);
                } else {
                    mListener.onPayResult(PAY_RESULT_ERROR, response);
                }
            }
        });
    }

    /**
     * Hands a payment the server has made to the app of its channel. WeChat answers when the user
     * comes back to the screen, whose onResume calls query(); Alipay answers here, so the result
     * is queried at once.
     */
    public int pay(String tradeNo, PaymentReq paymentReq) {
        // Both fields are set before the hand-over, so that the query() reached after it is
        // allowed to send.
        mTradeNo = tradeNo;
        mNeedToCheckResult = true;
        // Only an exact match with the alipay method name takes this branch. Any other channel
        // value is handled as WeChat.
        if (TextUtils.equals(paymentReq.paymentChannel, PaymentRequest.METHOD_PAY.alipay.toString())) {
            final String orderInfo = paymentReq.paymentReqAlipay.paymentMsg;
            // payV2 blocks until the Alipay app returns, so it runs on a new thread. Its return
            // value is not read, and query() is posted back to the UI thread to learn the outcome.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new PayTask(mActivity).payV2(orderInfo, true);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            query();
                        }
                    });
                }
            }).start();
            // Returned at once, before payV2 finishes, so the caller hears ALIPAY_OK before the
            // query result arrives.
            return PAY_RESULT_ALIPAY_OK;
        }
        PaymentReqWeixin weixin = paymentReq.paymentReqWeixin;
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, weixin.appId);
        // The app id is registered before sendReq. Every PayReq field is copied as the server sent
        // it.
        api.registerApp(weixin.appId);
        PayReq req = new PayReq();
        req.appId = weixin.appId;
        req.partnerId = weixin.partnerId;
        req.prepayId = weixin.prepayId;
        req.nonceStr = weixin.nonceStr;
        req.timeStamp = weixin.timeStamp;
        req.packageValue = weixin.packageValue;
        req.sign = weixin.sign;
        api.sendReq(req);
        return PAY_RESULT_WEIXIN_OK;
    }

    /**
     * Asks the server for the result of the last payment, once per hand-over. Returns whether a
     * query was sent.
     */
    public Boolean query() {
        // A second call, such as a repeated onResume, returns false here until the next hand-over
        // or setNeedToCheckResult(true).
        if (!mNeedToCheckResult || mTradeNo == null) {
            return false;
        }
        // The flag is cleared before the request goes out, so a call made while the answer is
        // pending does not send a duplicate.
        mNeedToCheckResult = false;
        QueryPaymentResultRequest req = new QueryPaymentResultRequest(mActivity, mTradeNo);
        req.get(new IDataStatusChangedListener<QueryPaymentResultResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryPaymentResultResponse> data, QueryPaymentResultResponse response, int dataStatus, Throwable e) {
                // A transport failure and a server errNo other than "200" both give
                // QUERY_RESULT_ERROR. Only then is resultCode read: SUCCESS gives OK, FAIL gives
                // FAILED, and anything else, null included, gives UNKONWN.
                if (response == null || !TextUtils.equals(response.errNo, "200")) {
                    mListener.onQueryResult(QUERY_RESULT_ERROR, response);
                } else if (TextUtils.equals(response.resultCode, QueryPaymentResultResponse.RESULT_CODE.SUCCESS.toString())) {
                    mListener.onQueryResult(QUERY_RESULT_OK, response);
                } else if (TextUtils.equals(response.resultCode, QueryPaymentResultResponse.RESULT_CODE.FAIL.toString())) {
                    mListener.onQueryResult(QUERY_RESULT_FAILED, response);
                } else {
                    mListener.onQueryResult(QUERY_RESULT_UNKONWN, response);
                }
            }
        });
        return true;
    }

    /**
     * Setting true lets query() send again for the same mTradeNo. Setting false drops the pending
     * query.
     */
    public void setNeedToCheckResult(boolean needToCheckResult) {
        mNeedToCheckResult = needToCheckResult;
    }
}
