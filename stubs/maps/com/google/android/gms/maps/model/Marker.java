// Stand-in for the Google Maps library's marker: kept by the stand-in map so that a run can read it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private String title;
    private final String snippet;
    private boolean visible;
    /**
     * Public here so a run can read it; the library's Marker gives no getter for its icon.
     */
    public BitmapDescriptor icon;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
    }

    public final String getId() { return id; }
    public final LatLng getPosition() { return position; }
    public final String getTitle() { return title; }
    public final String getSnippet() { return snippet; }
    public final void showInfoWindow() { map.showInfoWindow(this); }
    public final boolean isInfoWindowShown() { return map.infoMarker == this; }
    public final boolean isVisible() { return visible; }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible && isInfoWindowShown()) map.infoMarker = null;
    }

    public final void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public final void setTitle(String title) { this.title = title; }
    public final void setPosition(LatLng position) { this.position = position; }
}
