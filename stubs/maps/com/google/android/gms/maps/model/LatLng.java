// Stand-in for the Google Maps library's position.
package com.google.android.gms.maps.model;

public final class LatLng {
    /** Latitude and longitude in degrees. */
    public final double latitude, longitude;

    /**
     * No clamping or wrapping, unlike the library.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
