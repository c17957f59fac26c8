/*
 * Carries a user's union orders and a default URL string.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.UnionOrderInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 联合订单列表response
 * */
public class GetUserUnionOrdersResp extends BaseResponse {
	public List<UnionOrderInfo> orderInfos;
	public String defaultUrl;
}
