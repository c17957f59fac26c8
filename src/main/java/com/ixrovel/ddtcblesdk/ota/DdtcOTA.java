/*
 * Updates a Bluetooth LE device's firmware from a zip file through the Nordic DFU library. initOTA
 * registers the caller's progress listener for the given context and keeps it, so that destroyOTA
 * can unregister the same object later. For that reason destroyOTA belongs after initOTA. startOTA
 * targets the device address, uses lockId as its name, drops the bond, and starts the given
 * service class.
 */
package com.ixrovel.ddtcblesdk.ota;

import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DdtcOTA
{
    private DfuProgressListener  mDfuListener;

    /** 初始化OTA */
    public void initOTA(Context context, DfuProgressListener listener)
    {
        mDfuListener = listener;
        DfuServiceListenerHelper.registerProgressListener(context, mDfuListener);
    }

    /** 销毁OTA */
    public void destroyOTA(Context context)
    {
        DfuServiceListenerHelper.unregisterProgressListener(context, mDfuListener);
    }

    /** 开始OTA */
    public Boolean startOTA(Context context, String lockId, String address, String filePath, Class<? extends DfuBaseService> serviceClass)
    {
        /** DeviceAddress, DeviceName */
        final DfuServiceInitiator starter = new DfuServiceInitiator(address).setDeviceName(lockId).setKeepBond(false);
        starter.setZip(null, filePath);
        starter.start(context, serviceClass);

        // Reports only that the start request was issued; the outcome of the update arrives
        // through the registered listener.
        return true;
    }
}
