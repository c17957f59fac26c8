/*
 * Rentable lock with its location, idle window and pricing; dinnerType picks between day/night
 * rates and the stepped stepFeeRates list. The step helpers scan stepFeeRates in list order. A
 * step whose upperLimit is not "-1" gives the first period, and the first step with upperLimit
 * "-1" gives the rate after it. Each helper returns "" when no step matches, and throws if
 * stepFeeRates is null.
 */
package com.ixrovel.ddtc.entity;

import android.text.TextUtils;

import java.util.List;

public class RentLockInfo extends BaseEntity {

	private static final long serialVersionUID = -8376675323923090299L;
	
	public String areaCode;
	public String areaCoType;
	public String lockId;
	public String storey;
	public String lockType;

	/**
	 * "area.map.urls":[
     *      {"name":"原图", "url":"http://xxxx"},
	 *      {"name":"最新图","url":"http://yyyy"},
     *      ......
     *   ]
	 */
	public List<MapUrlEntity> areaMaps;
	
	/**
	 * 可租赁起始时间 HH:mm
	 */
	public String idleStartTime;
	
	/**
	 * 可租赁结束时间 HH:mm
	 */
	public String idleEndTime;
	
	
	public String daytimeRate;
	public String overtimeRate;
	public String nighttimeRate;
	public String dinnerType;
	
	/**
	 * Divides the bounded step's feeRate by 100 and keeps two decimals, so "500" gives "5.00". A
	 * non-numeric feeRate throws NumberFormatException.
	 */
	public String getFirstFeeOfStep()
	{
		String result = "";
		for( StepFeeRate stepFeeRate : stepFeeRates )
		{
			if ( !TextUtils.equals( stepFeeRate.upperLimit, "-1" ) )
			{
				float cent = Float.parseFloat( stepFeeRate.feeRate );
				result = String.format( "%.2f", cent / 100 );//保留两位小数
				
				break;
			}
		}
		return result;
	}
	
	/**
	 * The period is upperLimit minus lowerLimit in minutes: 30 gives 首30分钟, 120 gives 首2小时, and 90
	 * gives 首1.5小时.
	 */
	public String getFirstDurOfStep()
	{
		String result = "";
		for( StepFeeRate stepFeeRate : stepFeeRates )
		{
			if ( !TextUtils.equals( stepFeeRate.upperLimit, "-1" ) )
			{
				
				int lower = Integer.parseInt( stepFeeRate.lowerLimit );
				int upper = Integer.parseInt( stepFeeRate.upperLimit );
				int firstDur = upper - lower;
				if( firstDur < 60 )
				{
					result = String.format( "首%d分钟", firstDur );
				}
				else if( firstDur % 60 == 0 )
				{
					result = String.format( "首%d小时", firstDur / 60 );
				}
				else
				{
					result = String.format( "首%.1f小时", firstDur / (float)60 );
				}
				
				break;
			}
		}
		return result;
	}
	
	/**
	 * Uses the same bounded-step length as getFirstDurOfStep but as a threshold suffix, so limits
	 * 0 to 120 give 小时（超过2小时）.
	 */
	public String getSecondDurOfStep()
	{
		String result = "";
		for( StepFeeRate stepFeeRate : stepFeeRates )
		{
			// 第二段起点即第一段（有上限的阶梯）的时长
			if ( !TextUtils.equals( stepFeeRate.upperLimit, "-1" ) )
			{
				int lower = Integer.parseInt( stepFeeRate.lowerLimit );
				int upper = Integer.parseInt( stepFeeRate.upperLimit );
				int second = upper - lower;
				if( second < 60 )
				{
					result = String.format( "小时（超过%d分钟）", second );
				}
				else if( second % 60 == 0 )
				{
					result = String.format( "小时（超过%d小时）", second / 60 );
				}
				else
				{
					result = String.format( "小时（超过%.1f小时）", second / (float)60 );
				}
				break;
			}
		}
		return result;
	}
	
	/**
	 * Divides the open-ended step's feeRate by its rateUnit and scales the result by 0.6, so
	 * feeRate 600 with rateUnit 60 gives 10 × 0.6 = "6.00".
	 */
	public String getSecondFeeOfStep()
	{
		String result = "";
		for( StepFeeRate stepFeeRate : stepFeeRates )
		{
			if ( TextUtils.equals( stepFeeRate.upperLimit, "-1" ) )
			{
				float halfRate = ( Float.parseFloat( stepFeeRate.feeRate ) /
						Float.parseFloat( stepFeeRate.rateUnit ) ) * 0.6f;
				result = String.format( "%.2f", halfRate );
				break;
			}
		}
		return result;
	}
	
	/**
	 * toString returns the code, so daynight prints "0" and step prints "1", which lets them be
	 * compared with the dinnerType string.
	 */
	public enum DinnerTypeValue
	{
		daynight("0"),step("1");
		
		private String mValue;
		
		DinnerTypeValue(String pValue)
		{
			mValue = pValue;
		}
		
		@Override
		public String toString() {
			return mValue;
		}
	}
	
	/**
	 * 当 dinnertype == 0时，day.start.time、day.end.time、night.start.time、
	 * night.end.time 有值，否则无值；当 dinnertype == 1 时，step.rates 有
	 * 值，否则无值。
	 */
	public List<StepFeeRate> stepFeeRates;
	
}
