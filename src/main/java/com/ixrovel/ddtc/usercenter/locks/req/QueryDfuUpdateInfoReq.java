/*
 * Builds the request that sends a lock id and its current version to WebConfig.QUERY_DFU_INFO,
 * typed to a QueryDfuUpdateInfoResp reply. The constructor stores the three strings, and getParams
 * adds them as named fields to whatever the base request supplies.
 */
package com.ixrovel.ddtc.usercenter.locks.req;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryDfuUpdateInfoResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryDfuUpdateInfoReq extends BaseRequest<QueryDfuUpdateInfoResp> {
    private String mToken;
    private String mLockId;
    private String mCurrVersion;

    public QueryDfuUpdateInfoReq(Context context, String token,
                                 String lockId, String currVersion) {
        super(context);
        mToken = token;
        mLockId = lockId;
        mCurrVersion = currVersion;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_DFU_INFO;
    }

    @Override
    protected Map<String, String> getParams() {
        // Starting from the base map keeps its entries. Map.put replaces any base entry that has
        // the same key, such as "token".
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("lockId", mLockId);
        params.put("currVersion", mCurrVersion);
        return params;
    }
}
