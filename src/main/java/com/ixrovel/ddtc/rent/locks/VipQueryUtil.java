/*
 * Decides which VIP prompt to show for the current lock's area. queryHasBeenVip asks for the
 * user's monthly type and, when errNo is "200", goes to queryVipDays if the user has been VIP in
 * this area or to queryNewVip otherwise. A successful branch ends in one showHasBeenVip or
 * showNewVip call, whose isShow says whether the offer is available. Context, token and area id
 * are fetched through the listener for each request, so the class keeps no state besides the
 * listener.
 */
package com.ixrovel.ddtc.rent.locks;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.QueryMemberLocksInAreaRequest;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;
import com.ixrovel.ddtc.usercenter.vip.QueryUserMonthlyTypeRequest;
import com.ixrovel.ddtc.usercenter.vip.QueryUserMonthlyTypeResponse;
import com.ixrovel.ddtc.usercenter.vip.VipUtil;

import java.util.List;

public class VipQueryUtil {

    /**
     * The caller implements this to supply context and lock data and to receive results.
     * getCurrentLockInfo must return a non-null model, because every request reads its area id.
     */
    public interface VipQueryUtilListener {
        void onErrorProc(BaseResponse resp);

        Context getContextEx();
        LockInfoModel getCurrentLockInfo();
        void showHasBeenVip(Boolean isShow, QueryMemberLocksInAreaResponse resp, MonthlyType monthlyType);
        void showNewVip(Boolean isShow, QueryMemberLocksInAreaResponse resp);
    }

    private VipQueryUtilListener mVipQueryUtilListener;

    public VipQueryUtil(VipQueryUtilListener listener) {
        this.mVipQueryUtilListener = listener;
    }

    public void queryHasBeenVip() {
        QueryUserMonthlyTypeRequest request = new QueryUserMonthlyTypeRequest(mVipQueryUtilListener.getContextEx(),
                UserInfoModel.getInstance().getToken(mVipQueryUtilListener.getContextEx()),
                mVipQueryUtilListener.getCurrentLockInfo().getAreaId());
        request.get(new IDataStatusChangedListener<QueryUserMonthlyTypeResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserMonthlyTypeResponse> data,
                                            QueryUserMonthlyTypeResponse response, int dataStatus, Throwable error) {
                // A non-200 errNo and a missing response both go to onErrorProc; in the missing
                // case the argument is null.
                if (response != null) {
                    if (TextUtils.equals(response.errNo, "200")) {
                        if (!QueryUserMonthlyTypeResponse.hasBeenVip(response, mVipQueryUtilListener.getCurrentLockInfo().getAreaId())) {
                            //之前从未是vip
                            queryNewVip();
                        } else {
                            //已经曾是vip （无论到期与否）
                            queryVipDays();
                        }
                    } else {
                        mVipQueryUtilListener.onErrorProc(response);
                    }
                } else {
                    mVipQueryUtilListener.onErrorProc(response);
                }
            }
        });
    }

    private void queryVipDays() {
        VipUtil vipUtil = new VipUtil(new VipUtil.VipUtilListener() {
            @Override
            public void onErrorPorc(BaseResponse resp) {
                mVipQueryUtilListener.onErrorProc(resp);
            }

            @Override
            public void onVipInfo(QueryMemberLocksInAreaResponse resp, MonthlyType monthlyType, List<MonthlyType> monthlyTypes) {
                // isAvailable decides whether the renew prompt is shown. The response and monthly
                // type are passed in both cases so that the caller can store them.
                if (QueryMemberLocksInAreaResponse.isAvailable(resp, monthlyType, monthlyTypes)) {
                    mVipQueryUtilListener.showHasBeenVip(true, resp, monthlyType);
                } else {
                    mVipQueryUtilListener.showHasBeenVip(false, resp, monthlyType);
                }
            }
        });

        vipUtil.queryVipDays(mVipQueryUtilListener.getContextEx(), UserInfoModel.getInstance().getToken(mVipQueryUtilListener.getContextEx()),
                mVipQueryUtilListener.getCurrentLockInfo().getAreaId());
    }

    private void queryNewVip() {
        // The fourth argument is passed as null. Unlike queryHasBeenVip, a null or non-200
        // response here triggers no listener call.
        QueryMemberLocksInAreaRequest request = new QueryMemberLocksInAreaRequest(mVipQueryUtilListener.getContextEx(),
                UserInfoModel.getInstance().getToken(mVipQueryUtilListener.getContextEx()),
                mVipQueryUtilListener.getCurrentLockInfo().getAreaId(), null);
        request.get(new IDataStatusChangedListener<QueryMemberLocksInAreaResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryMemberLocksInAreaResponse> request, QueryMemberLocksInAreaResponse response, int datastatus, Throwable error) {
                if (response != null) {
                    if (TextUtils.equals(response.errNo, "200")) {
                        // No monthly types are passed, because this branch runs only when
                        // hasBeenVip returned false.
                        if (QueryMemberLocksInAreaResponse.isAvailable(response, null, null)) {
                            mVipQueryUtilListener.showNewVip(true, response);
                        } else {
                            mVipQueryUtilListener.showNewVip(false, response);
                        }
                    }
                }
            }
        });
    }

}
