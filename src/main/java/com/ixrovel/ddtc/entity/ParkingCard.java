package com.ixrovel.ddtc.entity;

/**
 * A parking card that an area sells: prepaid money spent on that area's parking.
 */
public class ParkingCard extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String cardId, cardName, price, money;
}
