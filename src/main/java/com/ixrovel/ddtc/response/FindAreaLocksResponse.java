/*
 * Response of the area lock query: the base response fields plus the list of rentable locks for
 * one area.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 
 * 类功能说明：查询小区的车锁列表的接口返回<br>
 *
 */
public class FindAreaLocksResponse extends BaseResponse {

    private static final long serialVersionUID = 3290279343291815833L;
    public List<RentLockInfo> locks;
}
