/*
 * Carries the monthly parking areas as a list of MemberAreaGroupInfo.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 查询月租停车区域response
 * */
public class QueryMemberAreasResponse extends BaseResponse implements Serializable{
	public List<MemberAreaGroupInfo> memberAreaGroupInfos;
}
