package com.ixrovel.ddtc.app;

import android.app.Application;
import android.content.Context;

/**
 * The running application, reachable from code that holds no context.
 */
public class App extends Application {

    private static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }
}
