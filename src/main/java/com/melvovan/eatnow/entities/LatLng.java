package com.melvovan.eatnow.entities;

/**
 * A coordinate pair: the location lookups' result and the saved location, stored as JSON by
 * BasePreferenceHelper.
 */
public class LatLng {

    private double latitude;
    private double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
