/*
 * Wrapper around the list of per-lock monthly sharing records; it does not implement Serializable.
 */
package com.ixrovel.ddtc.entity;

import java.util.List;

public class MonthRecord {

    public List<RentableLockMonthRecords> records;

}
