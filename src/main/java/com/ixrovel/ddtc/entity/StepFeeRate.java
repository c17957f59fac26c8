/*
 * One pricing step; an upperLimit of "-1" marks the open-ended step that RentLockInfo looks for.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class StepFeeRate extends BaseEntity implements Serializable {

	public String lowerLimit;
	public String upperLimit;
	public String rateUnit;
	public String feeRate;
}
