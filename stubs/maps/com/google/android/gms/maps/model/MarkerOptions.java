// Stand-in for the Google Maps library's marker options.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title, snippet;
    boolean visible = true;

    public final MarkerOptions position(LatLng position) { this.position = position; return this; }
    public final MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public final MarkerOptions title(String title) { this.title = title; return this; }
    public final MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    /**
     * Ignored here; the library sets where the icon sits on the position.
     */
    public final MarkerOptions anchor(float anchorU, float anchorV) { return this; }
    public final MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
}
