// Stand-in for the Google Maps library's projection: what the camera sees.
package com.google.android.gms.maps;

public final class g {
    private final com.google.android.gms.maps.b.b camera;

    g(com.google.android.gms.maps.b.b camera) { this.camera = camera; }

    /** The visible region: the camera's target with a span that halves at each zoom level. */
    public final com.google.android.gms.maps.b.u a() {
        double half = 180.0 / Math.pow(2, camera.b);
        com.google.android.gms.maps.b.i t = camera.a;
        return new com.google.android.gms.maps.b.u(new com.google.android.gms.maps.b.j(
                new com.google.android.gms.maps.b.i(t.b - half, t.c - half),
                new com.google.android.gms.maps.b.i(t.b + half, t.c + half)));
    }
}
