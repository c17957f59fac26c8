/*
 * Holds the two constant strings named for the up and down order operations.
 */
package com.ixrovel.ddtc.entity;

public class OrderInfo {

    public static final String ORDER_UP = ":100100110α";

    public static final String ORDER_DOWN = ":100100101α";
}
