// Stand-in for the Google Maps library's visible region.
package com.google.android.gms.maps.b;

public final class u {
    /** The bounds of what is visible. */
    public final j f;

    public u(j bounds) { f = bounds; }
}
