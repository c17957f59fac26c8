/*
 * Fetches four record lists one after another: rewards, then rents, then lock costs, then unpaid
 * rents, each request started from the success callback of the one before. queryRentRecords stores
 * the token, the rent and cost offsets and the page size in fields because the later steps run
 * after it has returned. All steps fill the one RentRecordOut it creates. A failed step stops the
 * chain, so onRentRecordSuccess is reached only after all four succeed, and mListener has to be
 * set before the first call.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;

import com.ixrovel.ddtc.entity.LockCost;
import com.ixrovel.ddtc.entity.RentRecord;
import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.QueryLockCostRequest;
import com.ixrovel.ddtc.request.QueryRentRecordsRequest;
import com.ixrovel.ddtc.request.QueryRewardRecordsRequest;
import com.ixrovel.ddtc.request.QueryUnPaidRentRecordsRequest;
import com.ixrovel.ddtc.response.QueryLockCostResponse;
import com.ixrovel.ddtc.response.QueryRewardRecordsResponse;
import com.ixrovel.ddtc.response.QueryUnPaidRentRecordsResponse;
import com.ixrovel.ddtc.response.RentRecordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取租借记录: one page of the owner's rewards, rents and lock prices, each from its own offset,
 * and all the unpaid rents, asked one after another. The listener gets all four lists together, or
 * the first failed response.
 */
public class RentRecordUtil {
    public RentRecordListener mListener;

    Context mContext;
    String mToken;
    int mRentOffset;
    int mCostOffset;
    /**
     * One page size for the three paged requests: with offsets 20, 10 and 5 and a count of 10,
     * each asks for 10 records from its own offset; the unpaid request takes no paging.
     */
    int mCount;
    RentRecordOut mOut;

    public void queryRentRecords(Context context, String token, int rewardOffset, int rentOffset, int costOffset, int count) {
        mContext = context;
        mToken = token;
        mRentOffset = rentOffset;
        mCostOffset = costOffset;
        mCount = count;
        mOut = new RentRecordOut();

        new QueryRewardRecordsRequest(context, token, String.valueOf(rewardOffset), String.valueOf(count))
                .get(new IDataStatusChangedListener<QueryRewardRecordsResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryRewardRecordsResponse> data, QueryRewardRecordsResponse response, int dataStatus, Throwable e) {
                // A response counts only when non-null and isOk; an OK response with a null list
                // adds nothing and the chain still goes on.
                if (response != null && response.isOk()) {
                    if (response.rewardRecords != null)
                        mOut.mRewardRecordList.addAll(response.rewardRecords);
                    queryRents();
                } else {
                    // The listener may get a null response here when no response came back.
                    mListener.onRentRecordFailed(response);
                }
            }
        });
    }

    void queryRents() {
        new QueryRentRecordsRequest(mContext, mToken, String.valueOf(mRentOffset), String.valueOf(mCount))
                .get(new IDataStatusChangedListener<RentRecordResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RentRecordResponse> data, RentRecordResponse response, int dataStatus, Throwable e) {
                if (response != null && response.isOk()) {
                    if (response.rentRecords != null)
                        mOut.mRentRecordList.addAll(response.rentRecords);
                    queryLockCosts();
                } else {
                    mListener.onRentRecordFailed(response);
                }
            }
        });
    }

    void queryLockCosts() {
        new QueryLockCostRequest(mContext, mToken, String.valueOf(mCostOffset), String.valueOf(mCount))
                .get(new IDataStatusChangedListener<QueryLockCostResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLockCostResponse> data, QueryLockCostResponse response, int dataStatus, Throwable e) {
                if (response != null && response.isOk()) {
                    if (response.lockCosts != null)
                        mOut.mLockRecordList.addAll(response.lockCosts);
                    queryUnPaid();
                } else {
                    mListener.onRentRecordFailed(response);
                }
            }
        });
    }

    void queryUnPaid() {
        new QueryUnPaidRentRecordsRequest(mContext, mToken)
                .get(new IDataStatusChangedListener<QueryUnPaidRentRecordsResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUnPaidRentRecordsResponse> data, QueryUnPaidRentRecordsResponse response, int dataStatus, Throwable e) {
                if (response != null && response.isOk()) {
                    if (response.rentRecords != null)
                        mOut.mUnPaidRecordList.addAll(response.rentRecords);
                    // Only the last step reports success, handing over the RentRecordOut filled by
                    // all four steps.
                    mListener.onRentRecordSuccess(mOut);
                } else {
                    mListener.onRentRecordFailed(response);
                }
            }
        });
    }

    /**
     * The unpaid rents come as RentRecord, like the paged rents, but stay in their own list.
     */
    public static class RentRecordOut {
        public List<RewardRecord> mRewardRecordList = new ArrayList<RewardRecord>();
        public List<RentRecord> mRentRecordList = new ArrayList<RentRecord>();
        public List<LockCost> mLockRecordList = new ArrayList<LockCost>();
        public List<RentRecord> mUnPaidRecordList = new ArrayList<RentRecord>();
    }

    /**
     * A query reports through one of these: success after the fourth step, or failure from
     * whichever step fails first.
     */
    public interface RentRecordListener {
        void onRentRecordSuccess(RentRecordOut result);

        void onRentRecordFailed(BaseResponse response);
    }
}
