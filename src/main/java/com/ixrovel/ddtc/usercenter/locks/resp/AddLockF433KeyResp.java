package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * Add lock f433 key response.
 */
public class AddLockF433KeyResp extends BaseResponse {

}
