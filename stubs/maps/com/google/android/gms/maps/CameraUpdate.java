// Stand-in for the Google Maps library's camera update: where the camera is to move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * Only a target, so no zoom updates.
     */
    final LatLng target;

    CameraUpdate(LatLng target) { this.target = target; }
}
