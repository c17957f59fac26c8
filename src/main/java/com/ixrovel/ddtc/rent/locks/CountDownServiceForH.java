package com.ixrovel.ddtc.rent.locks;

import android.content.Context;
import android.content.Intent;

import com.ixrovel.ddtc.ownlocks.ownparking.CountDownNum;

/**
 * CountDownService for the own-lock tab's rotary garage (OperFragmentH): the seconds left are
 * kept in CountDownNum's numH.
 */
public class CountDownServiceForH extends CountDownService {

    public static void startService(Context context, int count) {
        start(context, CountDownServiceForH.class, count);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, CountDownServiceForH.class));
    }

    @Override
    protected void save(int count) {
        CountDownNum.getInstance().setNumH(count);
    }
}
