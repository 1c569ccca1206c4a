// Stand-in for the Google Maps library's bitmap descriptor: the icon of a marker.
package com.google.android.gms.maps.b;

import android.graphics.Bitmap;

public final class a_2 {
    public final Bitmap bitmap;

    public a_2(Bitmap bitmap) { this.bitmap = bitmap; }
}
