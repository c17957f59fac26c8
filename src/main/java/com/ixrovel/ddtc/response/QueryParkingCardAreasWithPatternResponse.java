/*
 * Adds a public list of AreaInfo entries to BaseResponse, the same shape as the plain areas
 * response.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryParkingCardAreasWithPatternResponse extends BaseResponse {
	public List<AreaInfo> areaInfos;
}
