// Stand-in for the Google Maps library's camera position.
package com.google.android.gms.maps.b;

public final class b {
    /** Target and zoom. */
    public final i a;
    public final float b;

    public b(i target, float zoom) {
        a = target;
        b = zoom;
    }
}
