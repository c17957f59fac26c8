/*
 * Adds a public list of UserParkingCard entries to the shared BaseResponse fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.UserParkingCard;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryUserParkingCardsResponse extends BaseResponse{
	public List<UserParkingCard> parkingCards;
}
