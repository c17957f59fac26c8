package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.AccountSummaryRequest;
import com.ixrovel.ddtc.request.QueryRewardMoneyRequest;
import com.ixrovel.ddtc.request.QueryWithDrawableMoneyRequest;
import com.ixrovel.ddtc.response.AccountSummaryResponse;
import com.ixrovel.ddtc.response.QueryRewardMoneyResponse;
import com.ixrovel.ddtc.response.QueryWithDrawableMoneyResponse;

/**
 * The owner's money, as the me tab and the my-lock tab show it: the withdrawable money, the
 * rewards, and from the account summary the income of renting out and the unpaid outlay. The three
 * queries run one after another; the listener gets all four amounts (strings in fen), or the first
 * failed response.
 */
public class RentRecordMoneyUtil {
    public RentRecordMoneyListener mListener;

    Context mContext;
    String mToken;
    RentMoneyOut mOut;

    /**
     * listener, when not null, replaces mListener.
     */
    public void queryRentMoneyMoney(Context context, String token, RentRecordMoneyListener listener) {
        if (listener != null) {
            mListener = listener;
        }
        mContext = context;
        mToken = token;
        mOut = new RentMoneyOut();

        new QueryWithDrawableMoneyRequest(context, token).get(new IDataStatusChangedListener<QueryWithDrawableMoneyResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryWithDrawableMoneyResponse> data, QueryWithDrawableMoneyResponse response, int dataStatus, Throwable e) {
                if (response != null && response.isOk()) {
                    mOut.mWithDrawableMoney = response.money;
                    queryRewardMoney();
                } else {
                    mListener.onRentRecordMoneyFailed(response);
                }
            }
        });
    }

    void queryRewardMoney() {
        new QueryRewardMoneyRequest(mContext, mToken).get(new IDataStatusChangedListener<QueryRewardMoneyResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryRewardMoneyResponse> data, QueryRewardMoneyResponse response, int dataStatus, Throwable e) {
                if (response != null && response.isOk()) {
                    mOut.mRewardMoney = response.money;
                    queryAccountSummary();
                } else {
                    mListener.onRentRecordMoneyFailed(response);
                }
            }
        });
    }

    void queryAccountSummary() {
        new AccountSummaryRequest(mContext).get(new IDataStatusChangedListener<AccountSummaryResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<AccountSummaryResponse> data, AccountSummaryResponse response, int dataStatus, Throwable e) {
                if (response != null && response.isOk()) {
                    mOut.mParkingMoney = response.totalIncome;
                    mOut.mOutleyMoney = response.outcomeBalance;
                    mListener.onRentRecordMoneySuccess(mOut);
                } else {
                    mListener.onRentRecordMoneyFailed(response);
                }
            }
        });
    }

    /**
     * Amounts in fen, as strings: "12345" is 123.45 yuan.
     */
    public static class RentMoneyOut {
        // 出租收入
        public String mParkingMoney;
        // 奖励收入
        public String mRewardMoney;
        // 可提现金额
        public String mWithDrawableMoney;
        // 未支付支出
        public String mOutleyMoney;
    }

    public interface RentRecordMoneyListener {
        void onRentRecordMoneySuccess(RentMoneyOut result);

        void onRentRecordMoneyFailed(BaseResponse resp);
    }
}
