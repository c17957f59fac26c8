package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;

/**
 * Lock feature.
 */
public class LockFeature extends BaseEntity implements Serializable {
    /** whether 433 type */
    public String f433;

    /**
     * Values are strings, so compare a flag such as f433 with getValue() using equals.
     */
    public enum LockFeatureValue {
        /** Yes, have feature */
        YES("1"),
        /** No, not have feature **/
        NO("0");

        private String mValue;

        LockFeatureValue(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
