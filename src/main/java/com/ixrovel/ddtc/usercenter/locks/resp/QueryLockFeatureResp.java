/*
 * Reply to the feature query, carrying one LockFeature object that may be absent.
 */
package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

/**
 * Query lock feature response.
 */
public class QueryLockFeatureResp extends BaseResponse implements Serializable {

    public LockFeature lockFeature;
}
