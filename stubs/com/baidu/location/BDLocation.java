package com.baidu.location;

/**
 * Stand-in for the location SDK's fix (not served by any registry): a latitude and longitude.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;

    public BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
