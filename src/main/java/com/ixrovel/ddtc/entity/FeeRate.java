/*
 * One typed rate inside DetailedFee.feeRates; feeType carries a FEE_RATE_TYPE name as text.
 */
package com.ixrovel.ddtc.entity;

public class FeeRate extends BaseEntity {

	private static final long serialVersionUID = -8913760627093876619L;
	
	public static enum FEE_RATE_TYPE{
		day,night,allday, overtime
	};
	
	public String feeType;

    /**
     以100为倍数，如：72元/小时，则feeRate的取值为7200
     */
    public String feeRate;
}
