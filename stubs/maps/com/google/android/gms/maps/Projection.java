// Stand-in for the Google Maps library's projection: what the camera sees.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) { this.camera = camera; }

    /** The visible region: the camera's target with a span that halves at each zoom level. */
    public final VisibleRegion getVisibleRegion() {
        // Unlike the library, screen size plays no part.
        double half = 180.0 / Math.pow(2, camera.zoom);
        LatLng t = camera.target;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(t.latitude - half, t.longitude - half),
                new LatLng(t.latitude + half, t.longitude + half)));
    }
}
