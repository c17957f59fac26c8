/*
 * Adds a public list of AreaInfo entries to the shared BaseResponse fields, and callers read the
 * list directly.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class QueryParkingCardAreasResponse extends BaseResponse implements Serializable {
	public List<AreaInfo> areaInfos;
}
