/*
 * Reply to the update query, carrying one DfuUpdateInfo that may be null if absent.
 */
package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

public class QueryDfuUpdateInfoResp extends BaseResponse implements Serializable {

    public DfuUpdateInfo dfuUpdateInfo;

}
