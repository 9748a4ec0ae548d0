package com.melvovan.eatnow.retrofit.entities;

/**
 * A coordinate pair handed between the location lookups: the same pair as the saved location.
 */
public class LatLng extends com.melvovan.eatnow.entities.LatLng {

    public LatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
