/*
 * Reply of the lock bind and area-info calls: base response fields plus the lock's LockInfo.
 */
package com.ixrovel.ddtc.usercenter.locksnew.response;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 锁相关Response
 *
 */
public class LockResp extends BaseResponse{
    public LockInfo lockInfo;
}
