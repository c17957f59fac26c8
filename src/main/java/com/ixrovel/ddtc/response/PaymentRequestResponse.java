/*
 * Holds the amounts, times, coupons, fee details and two account lists for a payment request.
 * Three helpers read only the account entries whose accountType is "outlay" and whose unitType is
 * "0", and each one parses the amount string as a float.
 */
package com.ixrovel.ddtc.response;

import android.text.TextUtils;

import com.ixrovel.ddtc.entity.AccountInfo;
import com.ixrovel.ddtc.entity.Coupon;
import com.ixrovel.ddtc.entity.DetailedFee;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 支付请求响应response
 * */
public class PaymentRequestResponse extends BaseResponse {

	private static final long serialVersionUID = -4009354260489569077L;

	public String orderMoney; // 订单费用
	
	public String orderId; // 订单ID
	
	public String monthlyFlag; // 月租标志

	public List<AccountInfo> accountInfos; // 待支付款项
	
	public List<AccountInfo> accountInfos2; // 退还款项
	
	public List<Coupon> couponRecords; // 优惠券信息
	
	public String actualMoney; // 行程费用
	
	public String money; // 实际支付金额
	
	public String plateNo; // 车牌号
	
	public String parkingCardDeduction;// 停车卡抵扣金额
	
	public String parkingCardBalance;// 停车卡余额数
	
	public String startTime; // 上车时间
	
	public String endTime; // 下车时间
	
	public String duration; // 停车时长
	
	public String freeDuration; // 免费时间
	
	public String reduction; // 奖惩金额
	
	public List<DetailedFee> detailedFees; // 费用明细
	
	//月租标志enum
	public enum flagType
	{
		y, // 月租车停车
		n  // 非月租车停车
	}
	
	// 获取预付款金额
	public int getPayAdvance()
	{
		// Sums the matching entries in accountInfos, truncating each one, then subtracts the
		// matching entries in accountInfos2; a null list is skipped. For example, outlays "5.8"
		// and "3.2" give 5 + 3 = 8, and a refund of "2.5" leaves 8 - 2 = 6.
		int payAdvance = 0;
		
		if(null != accountInfos)
		{
			for(AccountInfo info : accountInfos)
			{
				if(TextUtils.equals(info.accountType, "outlay") &&
				   TextUtils.equals(info.unitType, "0"))
				{
					// Parsed as a float, as in getOutlay; the fractional part is dropped.
					payAdvance += Float.valueOf(info.amount).intValue();
				}
			}
		}
		
		if(null == accountInfos2)
			return payAdvance;
		
		for(AccountInfo info2 : accountInfos2)
		{
			if(TextUtils.equals(info2.accountType, "outlay") &&
			   TextUtils.equals(info2.unitType, "0"))
			{
				payAdvance -= Float.valueOf(info2.amount).intValue();
			}
		}
		
		return payAdvance;
	}
	
	/**
	 * Returns the truncated amount of the last matching entry in accountInfos2, because each match
	 * overwrites the value; with "2.5" then "4.9" it returns 4. It returns 0 if the list is null
	 * or has no match.
	 */
	public int getPayAdvanceLast()
	{
		int payAdvanceLast = 0;
		
		if(null == accountInfos2)
			return payAdvanceLast;
		
		for(AccountInfo info2 : accountInfos2)
		{
			if(TextUtils.equals(info2.accountType, "outlay") &&
			   TextUtils.equals(info2.unitType, "0"))
			{
				 payAdvanceLast = Float.valueOf(info2.amount).intValue();
			}
		}
		
		return payAdvanceLast;
	}
		
	/**
	 * Unlike getPayAdvance, this takes only the first matching entry in accountInfos and keeps the
	 * fraction, so "5.8" gives 5.8f. It returns 0 when nothing matches.
	 */
	public float getOutlay() {
		float outlay = 0;
		
		if(accountInfos != null) {
			for(AccountInfo info : accountInfos) {
				if(TextUtils.equals(info.accountType, "outlay") &&
						TextUtils.equals(info.unitType, "0")) {
					outlay = Float.valueOf(info.amount);
					break;
				}
			}
		}
		
		return outlay;
	}
	
}
