/*
 * Carries an area's normal locks and member locks, the monthly day info and the area map entries.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.MonthlyDayInfo;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 获取区域锁列表
 * */
public class QueryLocksInAreaMonthlyResponse extends BaseResponse{
	public List<RentLockInfo> normalLocks;
	public List<RentLockInfo> memberLocks;
	public MonthlyDayInfo monthlyDayInfo;
	public List<MapUrlEntity> areaMaps;
}
