/*
 * Finds the member type for a list of lock ids, then that member's monthly records, and reports
 * through QueryMemberRecordListener. queryMemberRecord stores the locks, token and listener and
 * starts queryUserMemberType, which takes locks one at a time from the front. A lock whose type is
 * "none" moves on to the next, while a real type triggers the month query. Running out of locks or
 * any failed response ends the chain with memberType "none".
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.QueryMemberMonthRecordsRequest;
import com.ixrovel.ddtc.request.QueryUserMemberTypeRequest;
import com.ixrovel.ddtc.response.QueryMemberMonthRecordsResponse;
import com.ixrovel.ddtc.response.QueryUserMemberTypeResponse;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryMemberRecordsUtil {
    private Context mContext;
    private QueryMemberRecordListener mListener;
    private String mToken;
    /**
     * After queryMemberRecord this holds the caller's own list, so removing locks here also
     * empties that list.
     */
    private List<String> mLocks = new ArrayList<>();
    private String mMemberType;
    QueryUserMemberTypeRequest mTypeRequest;
    QueryMemberMonthRecordsRequest mMonthRequest;
    IDataStatusChangedListener<QueryUserMemberTypeResponse> mTypeResponse = new IDataStatusChangedListener<QueryUserMemberTypeResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryUserMemberTypeResponse> request, QueryUserMemberTypeResponse response, int dataStatus, Throwable throwable) {
            // Success needs a non-null response with errNo "200"; a null response is passed on to
            // the listener as null.
            if (null != response && TextUtils.equals(response.errNo, "200")) {
                if (!TextUtils.equals(response.memberType, "none")) {
                    mMemberType = response.memberType;
                    queryMemberMonthRecords();
                } else {
                    // Tries the next lock; with two locks that both return "none", the second call
                    // finds the list empty and reports ("none", null, null).
                    queryUserMemberType();
                }
            } else {
                mListener.onMemberRecord("none", null, response);
            }
        }
    };
    IDataStatusChangedListener<QueryMemberMonthRecordsResponse> mMonthResponse = new IDataStatusChangedListener<QueryMemberMonthRecordsResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryMemberMonthRecordsResponse> request, QueryMemberMonthRecordsResponse response, int dataStatus, Throwable throwable) {
            if (null != response && TextUtils.equals(response.errNo, "200")) {
                mListener.onMemberRecord(mMemberType, response.records, null);
            } else {
                mListener.onMemberRecord("none", null, response);
            }
        }
    };

    public QueryMemberRecordsUtil(Context context) {
        mContext = context;
    }

    public boolean queryMemberRecord(List<String> locks, String token, QueryMemberRecordListener listener) {
        // An empty list returns false without storing the listener, so no callback fires for that
        // call.
        if (!locks.isEmpty()) {
            mLocks = locks;
            mToken = token;
            mListener = listener;
            return queryUserMemberType();
        } else {
            return false;
        }
    }

    boolean queryUserMemberType() {
        LogUtil.e(getClass().toString(), "queryUserMemberType " + mLocks.size());
        if (mLocks.size() == 0) {
            if (null != mListener) {
                mListener.onMemberRecord("none", null, null);
            }
            return false;
        }

        String lockId = mLocks.get(0);
        // Removing the lock before the request is sent is what lets each retry advance to the next
        // lock.
        mLocks.remove(0);
        mTypeRequest = new QueryUserMemberTypeRequest(mContext, mToken, lockId);
        mTypeRequest.get(mTypeResponse);
        return true;
    }

    void queryMemberMonthRecords() {
        // Requests the month records with the arguments "0" and "30"; the callback reports them
        // together with the type stored by the previous step.
        mMonthRequest = new QueryMemberMonthRecordsRequest(mContext, mToken, "0", "30");
        mMonthRequest.get(mMonthResponse);
    }

    public interface QueryMemberRecordListener {
        void onMemberRecord(String memberType, List<MemberMonthRecord> records, BaseResponse response);
    };
}
