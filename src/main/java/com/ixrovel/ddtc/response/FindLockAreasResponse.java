/*
 * Carries the shared lock areas found nearby, as a list of AreaLockInfo entries.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.AreaLockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * 查询附近共享区域请求响应
 * */
public class FindLockAreasResponse extends BaseResponse {

	private static final long serialVersionUID = -7213586806830037583L;

	public ArrayList<AreaLockInfo> areaLockInfos;

}
