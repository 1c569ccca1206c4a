// Stand-in for the Google Maps library's line options.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color;
    boolean visible = true;

    public final PolylineOptions add(LatLng... points) { this.points.addAll(Arrays.asList(points)); return this; }
    public final PolylineOptions color(int color) { this.color = color; return this; }
    /**
     * Ignored here; the library draws lines this many pixels wide.
     */
    public final PolylineOptions width(float width) { return this; }
    public final PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
}
