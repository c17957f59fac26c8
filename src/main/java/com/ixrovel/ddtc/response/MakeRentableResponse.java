/*
 * Carries the reward record and the updated account information after a lock is made rentable.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class MakeRentableResponse extends BaseResponse {

	private static final long serialVersionUID = -912657073716013501L;
	
	public RewardRecord rewardRecord; // 奖励记录
	
	public UserInfo userInfo; // 账户信息

}
