// Stand-in for the Google Maps library's camera update: where the camera is to move.
package com.google.android.gms.maps;

public final class a {
    final com.google.android.gms.maps.b.i target;

    a(com.google.android.gms.maps.b.i target) { this.target = target; }
}
