/*
 * Extends App, so the instance is also what App.getContext returns. At start-up it gives the
 * shared ImageLoader its default configuration and holds the signed-in circle user in a plain
 * field.
 */
package com.ixrovel.ddtc.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixrovel.ddtc.app.App;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and keeps the signed-in circle user.
 */
public class DdtcApplication extends App {

    private CircleUser mCircleUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any screen starts, so later displayImage calls, such as those in
        // TopicRecyclerAdapter, find the loader ready.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, callers get an empty string instead of an exception.
            return "";
        }
    }

    public CircleUser getCircleUser() {
        return mCircleUser;
    }

    public void setCircleUser(CircleUser circleUser) {
        mCircleUser = circleUser;
    }
}
