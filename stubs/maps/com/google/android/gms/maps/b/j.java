// Stand-in for the Google Maps library's bounds.
package com.google.android.gms.maps.b;

public final class j {
    /** South-west and north-east corners. */
    public final i b, c_2;

    public j(i southWest, i northEast) {
        b = southWest;
        c_2 = northEast;
    }
}
