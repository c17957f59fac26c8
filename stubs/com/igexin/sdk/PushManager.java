package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the push service's client (not served by any registry): no push reaches this
 * device. The client id is the device's Android id, so a server can still tell devices apart.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
