/*
 * Adds no fields to BaseResponse and declares Serializable explicitly.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

public class WithDrawResponse extends BaseResponse implements Serializable {
}
