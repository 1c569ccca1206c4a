// Stand-in for the Google Maps library's camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Needs no map initialization, unlike the library.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    /** A camera update to a position. */
    public static CameraUpdate newLatLng(LatLng position) { return new CameraUpdate(position); }
}
