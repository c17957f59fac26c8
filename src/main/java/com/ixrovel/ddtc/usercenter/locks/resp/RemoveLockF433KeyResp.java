package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * Remove lock f433 key response.
 */
public class RemoveLockF433KeyResp extends BaseResponse {

}
