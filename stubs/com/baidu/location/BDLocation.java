package com.baidu.location;

/**
 * Stand-in for the location SDK's fix (not served by any registry): a latitude and longitude, and
 * the city they lie in when it is known.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;

    public BDLocation(double latitude, double longitude) {
        this(latitude, longitude, null);
    }

    public BDLocation(double latitude, double longitude, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }
}
