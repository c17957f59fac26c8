package com.ixrovel.ddtc.util;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Location helpers for the screens that need the user's position.
 */
public class MapUtil {

    static final double EARTH_RADIUS = 6378137; // 米

    /**
     * A location client for the caller; the caller registers its listener, starts it and stops it.
     */
    public static LocationClient getLocClientInstance(Context context) {
        return new LocationClient(context.getApplicationContext());
    }

    /**
     * 两点间的距离（米）
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * "800米" below a kilometre, else "1.2公里".
     */
    public static String getDistanceText(double meters) {
        if (meters < 1000) {
            return String.format("%d米", (int) meters);
        }
        return String.format("%.1f公里", meters / 1000);
    }
}
