/*
 * Runs two requests in a chain for one area: first the user's monthly memberships, then the member
 * locks in that area. The listener gets onVipInfo only when both answer with errNo "200". It then
 * receives the second response, the latest-ending membership in the area (null when there is none)
 * and the full membership list. A failure at either step ends the chain there and passes that
 * step's response, which may be null, to onErrorPorc.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.QueryMemberLocksInAreaRequest;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;

import java.util.List;

/**
 * Finds the user's membership in an area (the one that runs longest) and the area's VIP offers,
 * and hands both to the listener.
 */
public class VipUtil {

    public interface VipUtilListener {
        void onErrorPorc(BaseResponse resp);

        void onVipInfo(QueryMemberLocksInAreaResponse resp, MonthlyType monthlyType, List<MonthlyType> allMonthlyType);
    }

    private VipUtilListener mListener;

    public VipUtil(VipUtilListener listener) {
        mListener = listener;
    }

    /**
     * context, token and areaId are final so the callback can reuse them for the second request.
     */
    public void queryVipDays(final Context context, final String token, final String areaId) {
        QueryUserMonthlyTypeRequest req = new QueryUserMonthlyTypeRequest(context, token, areaId);
        req.get(new IDataStatusChangedListener<QueryUserMonthlyTypeResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserMonthlyTypeResponse> data, QueryUserMonthlyTypeResponse response, int dataStatus, Throwable e) {
                // A null response or any errNo other than "200" counts as failure, and the lock
                // query is skipped.
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    queryMemberLocks(context, token, areaId, getLastMonthlyType(response.monthlyTypes, areaId), response.monthlyTypes);
                } else {
                    mListener.onErrorPorc(response);
                }
            }
        });
    }

    /**
     * Compares expTime as text. With same-width, zero-padded times such as "yyyy-MM-dd HH:mm",
     * text order equals time order, so "…-05 08:00" beats "…-04 23:59". Returns null for a null
     * list or when no areaId matches.
     */
    static MonthlyType getLastMonthlyType(List<MonthlyType> monthlyTypes, String areaId) {
        MonthlyType last = null;
        if (monthlyTypes != null) {
            for (MonthlyType type : monthlyTypes) {
                // compareTo must be strictly greater, so on equal expTime the entry seen first is
                // kept.
                if (TextUtils.equals(type.areaId, areaId) && (last == null || type.expTime.compareTo(last.expTime) > 0)) {
                    last = type;
                }
            }
        }
        return last;
    }

    private void queryMemberLocks(Context context, String token, String areaId, final MonthlyType monthlyType,
                                  final List<MonthlyType> allMonthlyType) {
        QueryMemberLocksInAreaRequest req = new QueryMemberLocksInAreaRequest(context, token, areaId, null);
        req.get(new IDataStatusChangedListener<QueryMemberLocksInAreaResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryMemberLocksInAreaResponse> data, QueryMemberLocksInAreaResponse response, int dataStatus, Throwable e) {
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    // monthlyType is null here when the user has no membership in this area, so
                    // onVipInfo must accept that.
                    mListener.onVipInfo(response, monthlyType, allMonthlyType);
                } else {
                    mListener.onErrorPorc(response);
                }
            }
        });
    }
}
