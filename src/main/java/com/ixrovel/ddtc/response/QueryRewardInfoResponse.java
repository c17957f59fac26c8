/*
 * Adds a single RewardInfo object to BaseResponse, with an explicit serialVersionUID.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RewardInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class QueryRewardInfoResponse extends BaseResponse {
	private static final long serialVersionUID = -2285536480723924646L;
	public RewardInfo rewardInfo;
}
