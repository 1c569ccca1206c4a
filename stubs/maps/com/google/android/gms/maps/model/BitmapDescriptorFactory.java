// Stand-in for the Google Maps library's bitmap descriptor factory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Needs no map initialization, unlike the library.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() { }

    /** A marker icon from a bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(bitmap); }
}
