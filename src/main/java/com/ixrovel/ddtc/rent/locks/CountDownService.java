package com.ixrovel.ddtc.rent.locks;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ixrovel.ddtc.ownlocks.ownparking.CountDownNum;

/**
 * Goes on counting down the seconds of a rented rotary garage's operation while the rent tab is
 * hidden. Each second the seconds left are kept in CountDownNum (num), where the tab takes them
 * back when it shows again; at 0 the service stops.
 */
public class CountDownService extends Service {

    static final String KEY_COUNT = "com.ixrovel.ddtc.rent.locks.CountDownService.count";

    private final Handler mHandler = new Handler();
    private int mCount;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCount--;
            save(mCount);
            if (mCount > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    public static void startService(Context context, int count) {
        start(context, CountDownService.class, count);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, CountDownService.class));
    }

    static void start(Context context, Class<? extends CountDownService> service, int count) {
        Intent intent = new Intent(context, service);
        intent.putExtra(KEY_COUNT, count);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(mTick);
        mCount = intent.getIntExtra(KEY_COUNT, 0);
        save(mCount);
        mHandler.postDelayed(mTick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Keeps the seconds left where the rent tab reads them.
     */
    protected void save(int count) {
        CountDownNum.getInstance().setNum(count);
    }
}
