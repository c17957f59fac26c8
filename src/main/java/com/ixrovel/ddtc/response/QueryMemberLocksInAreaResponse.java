/*
 * Holds the monthly spot group for an area, plus static checks of whether a purchase or a renewal
 * can go ahead. Both checks build a VipBuyExpDateModel with "0" and an optional date, and both
 * return false when any exception is thrown.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.entity.MemberAreaInfo;
import com.ixrovel.ddtc.entity.MemberSpotInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;
import com.ixrovel.ddtc.usercenter.vip.VipBuyExpDateModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 区域内查询月租车位response
 * */
public class QueryMemberLocksInAreaResponse extends BaseResponse implements Serializable{
	public MemberAreaGroupInfo memberAreaGroupInfo;

	/**
	 * When both selectMonth and monthlyTypeList are null, this checks a first purchase through the
	 * group info. Otherwise it checks a renewal, where a null selectMonth or a null list ends in
	 * the catch and yields false.
	 */
	public static Boolean isAvailable(QueryMemberLocksInAreaResponse response, MonthlyType selectMonth, List<MonthlyType> monthlyTypeList){
		if(selectMonth == null && monthlyTypeList == null){
			return isAvailable(response.memberAreaGroupInfo);
		}
		return isRenewAvailable(response,selectMonth,monthlyTypeList);
	}

	/**
	 * Scans the spots of each area in order. At the first spot whose availableCount parses above
	 * zero, the result is whether the model built without a date offers a non-empty package list.
	 * The labelled break then leaves both loops. A non-numeric count is caught and leaves the
	 * result false.
	 */
	public static Boolean isAvailable(MemberAreaGroupInfo groupInfo){
		Boolean flag = false;
		if (groupInfo != null && !groupInfo.memberAreaInfos.isEmpty()){
			try {
				ToBreak:
				{
					for(MemberAreaInfo memberAreaInfo: groupInfo.memberAreaInfos){
						for(MemberSpotInfo memberSpotInfo : memberAreaInfo.memberSpotInfos){
							if(Integer.parseInt(memberSpotInfo.availableCount) > 0){
								VipBuyExpDateModel mVipBuyExpDateModel = new VipBuyExpDateModel(groupInfo, "0", null);
								if(mVipBuyExpDateModel.getVipDatePackageList() != null && !mVipBuyExpDateModel.getVipDatePackageList().isEmpty()){
									flag = true;
								}else{
									flag = false;
								}
								break ToBreak;
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
		return flag;
	}
	/**
	 * Parses the selected month's expTime into a date and passes it to the model. The result is
	 * isNextAvailable(), or false when the group is missing or has no areas.
	 */
	public static Boolean isRenewAvailable(QueryMemberLocksInAreaResponse response, MonthlyType selectMonth, List<MonthlyType> monthlyTypeList) {
		Boolean flag = false;
		try {
			Date mDate = MonthlyType.getDate(selectMonth.expTime);
			for (MonthlyType type : monthlyTypeList) {
				Date tmpDate = MonthlyType.getDate(type.expTime);
				if (tmpDate.getTime() > mDate.getTime()) {
					// buy
				}
			}
			if (response.memberAreaGroupInfo != null && !response.memberAreaGroupInfo.memberAreaInfos.isEmpty()) {
				VipBuyExpDateModel mVipBuyExpDateModel = new VipBuyExpDateModel(response.memberAreaGroupInfo, "0", mDate);
				if (mVipBuyExpDateModel.isNextAvailable()) {
					flag = true;
				} else {
					flag = false;
				}
			}

		} catch (Exception ex ){

		}
		return flag;
	}
}
