/*
 * Submits a payment. The constructor fixes the channel, payment type, coupon list and balance
 * choice, turning a null coupon list into an empty one and the Boolean into "y" or "n". getParams
 * sends each enum's constant name and serializes the coupon list to a JSON string with fastjson.
 * The map then goes to the payment endpoint.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.Coupon;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentRequest extends BaseRequest<PaymentResponse> {
	/**
	 * The constant names are the exact values sent as paymentChannel, so renaming a constant
	 * changes what the server receives.
	 */
	public enum METHOD_PAY {
		weixin,
		alipay,
		balance
		}

	public enum TYPE_PAY{
		prepay,
		rentFee
		}

	public PaymentRequest(Context pContext,METHOD_PAY method,TYPE_PAY type,List<Coupon> couponList,Boolean useBalance) {
		super(pContext);
		mMethodPay = method;
		mTypePay = type;
		mCouponList = couponList;
		// A null list is replaced with an empty one, so couponRecords is always the JSON of a real
		// list, "[]" when there are no coupons.
		if(mCouponList == null){
			mCouponList = new ArrayList<Coupon>();	
		}
		// useBalance is a Boolean and is unboxed here, so passing null throws NullPointerException
		// during construction.
		if(useBalance){
			mUseBalance = "y";
		}else{
			mUseBalance = "n";
		}
	
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put("token", UserInfoModel.getInstance().getToken(mContext));
		// String.valueOf on an enum gives its name, for example METHOD_PAY.alipay becomes
		// "alipay". A null method would be sent as "null".
		map.put("paymentChannel", String.valueOf(mMethodPay));
		map.put("paymentType", String.valueOf(mTypePay));
		map.put("couponRecords", JSON.toJSONString(mCouponList));
		map.put("useBalance", mUseBalance);
		return map;
	}

	@Override
	protected String getUrl() {
		return WebConfig.PEYMENT_URL;
	}
	
	private METHOD_PAY mMethodPay;
	private TYPE_PAY mTypePay;
	List<Coupon> mCouponList;
	String mUseBalance;
}
