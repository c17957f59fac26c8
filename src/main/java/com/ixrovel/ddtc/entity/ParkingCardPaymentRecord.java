package com.ixrovel.ddtc.entity;

/**
 * One parking paid with a parking card: where, when, and how much of the card it used (in fen).
 */
public class ParkingCardPaymentRecord extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String cardId, parkingOrderId, storey, areaCode, startTime, endTime, usedMoney;
	private AreaInfo areaInfo;

	public String getCardId() {
		return cardId;
	}

	public String getParkingOrderId() {
		return parkingOrderId;
	}

	public String getStorey() {
		return storey;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getUsedMoney() {
		return usedMoney;
	}

	public AreaInfo getAreaInfo() {
		return areaInfo;
	}
}
