package com.ixrovel.ddtc.ownlocks.ownparking;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rent status panel for a rotary garage space: the same rows and states as a ground lock's
 * (LockRent), with its own listener name.
 */
public class RotaryRent extends LockRent {

    public RotaryRent(Context context) {
        super(context);
    }

    public RotaryRent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotaryRentListener(RotaryRentListener listener) {
        setLockRentListener(listener);
    }

    public interface RotaryRentListener extends LockRentListener {
    }
}
