/*
 * Carries the service information for an area.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.ServiceInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

/**
 * 框关于区域服务的返回
 * */
public class QueryAreaServiceInfoResponse extends BaseResponse implements Serializable{
	public ServiceInfo serviceInfo;

}
