// Stand-in for the Google Maps library's bitmap descriptor: the icon of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /**
     * The library's descriptor hides its bitmap.
     */
    public final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) { this.bitmap = bitmap; }
}
