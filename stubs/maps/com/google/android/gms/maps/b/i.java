// Stand-in for the Google Maps library's position.
package com.google.android.gms.maps.b;

public final class i {
    /** Latitude and longitude in degrees. */
    public final double b, c;

    public i(double latitude, double longitude) {
        b = latitude;
        c = longitude;
    }
}
