package com.ixrovel.ddtc.usercenter.vip;

import android.text.TextUtils;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * The user's VIP memberships, expired ones included.
 */
public class QueryUserMonthlyTypeResponse extends BaseResponse {
    public List<MonthlyType> monthlyTypes;

    /**
     * Whether the user has had a membership in the area, expired or not.
     */
    public static boolean hasBeenVip(QueryUserMonthlyTypeResponse response, String areaId) {
        if (response.monthlyTypes != null) {
            for (MonthlyType type : response.monthlyTypes) {
                if (TextUtils.equals(type.areaId, areaId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
