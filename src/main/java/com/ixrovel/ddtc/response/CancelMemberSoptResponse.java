package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

/**
 * 取消月租车位
 * */
public class CancelMemberSoptResponse extends BaseResponse implements Serializable{

}
