package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 停车卡支付之后请求服务器取消订单响应
 */
public class CancelParkingCardOrderResponse extends BaseResponse{
}
