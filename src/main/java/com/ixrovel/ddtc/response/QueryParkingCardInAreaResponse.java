/*
 * Adds a public list of AreaParkingCard entries to BaseResponse, and callers read the list
 * directly.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.AreaParkingCard;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryParkingCardInAreaResponse extends BaseResponse {
	public List<AreaParkingCard> parkingCards;
}
