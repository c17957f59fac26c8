/*
 * One withdrawal request: record id, amount, request time and bank details. Its status holds a
 * Status name as text: done, error or processing.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;

public class WithDrawRecord extends BaseEntity implements Serializable  {



	public static enum Status{
		done,error,processing
	}
	
	/**
	 * 提款单号
	 */
	public String recordId;
	
	/**
	 * 提款金额
	 */
	public String money;
	
	/**
	 * 状态
	 */
	public String status;
	
	/**
	 * 提款时间
	 */
	public String requestTime;

    /**
     * 提现银行
     */
    public String bankName;

	 /**
     * 银行账户
     */
    public String accountId;
	
	/**
	 * 提现户名
	 */
	public String userName;
}
