// Stand-in for the Google Maps library's visible region.
package com.google.android.gms.maps.model;

/**
 * Lacks the library's four corner points.
 */
public final class VisibleRegion {
    /** The bounds of what is visible. */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) { this.latLngBounds = latLngBounds; }
}
