// Stand-in for the Google Maps library's factories: camera updates and bitmap descriptors.
package com.google.android.gms.maps;

import android.graphics.Bitmap;

public final class b_2 {
    private b_2() { }

    /** A camera update to a position. */
    public static a a(com.google.android.gms.maps.b.i position) { return new a(position); }

    /** A marker icon from a bitmap. */
    public static com.google.android.gms.maps.b.a_2 a(Bitmap bitmap) { return new com.google.android.gms.maps.b.a_2(bitmap); }
}
