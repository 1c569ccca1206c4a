// Stand-in for the Google Maps library's map (no registry here serves it, and a map is a renderer).
// It draws nothing: it keeps the markers, lines, camera and info window so that a run can read them,
// and calls the listeners and the info-window adapter that the app registers.
package com.google.android.gms.maps;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** What is drawn, in the order it was added. */
    public final List<com.google.android.gms.maps.b.m> markers = new ArrayList<>();
    public final List<com.google.android.gms.maps.b.r> lines = new ArrayList<>();
    /** The marker whose info window is shown, and the view the adapter gave for it. */
    public com.google.android.gms.maps.b.m infoMarker;
    public View infoView;
    public com.google.android.gms.maps.b.b camera = new com.google.android.gms.maps.b.b(new com.google.android.gms.maps.b.i(0, 0), 8);
    private i cameraListener;
    private k markerClickListener;
    private j infoWindowClickListener;
    private h infoWindowAdapter;

    public final void a(i listener) { cameraListener = listener; }
    public final void a(k listener) { markerClickListener = listener; }
    public final void a(j listener) { infoWindowClickListener = listener; }
    public final void a(h adapter) { infoWindowAdapter = adapter; }

    public final com.google.android.gms.maps.b.m a(com.google.android.gms.maps.b.n options) {
        com.google.android.gms.maps.b.m marker = new com.google.android.gms.maps.b.m(this, "m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    public final com.google.android.gms.maps.b.r a(com.google.android.gms.maps.b.s options) {
        com.google.android.gms.maps.b.r line = new com.google.android.gms.maps.b.r(options);
        lines.add(line);
        return line;
    }

    /** Moves the camera and tells the camera listener, as the map does after a move. */
    public final void a(a update) {
        camera = new com.google.android.gms.maps.b.b(update.target, camera.b);
        if (cameraListener != null) cameraListener.a(camera);
    }

    public final g c() { return new g(camera); }

    /** Shows a marker's info window: the adapter's frame, or else its contents. */
    public final void showInfoWindow(com.google.android.gms.maps.b.m marker) {
        infoMarker = marker;
        infoView = null;
        if (infoWindowAdapter != null) {
            infoView = infoWindowAdapter.a();
            if (infoView == null) infoView = infoWindowAdapter.a(marker);
        }
    }

    /** A finger on a marker: the click listener, or else the info window. */
    public final void tap(com.google.android.gms.maps.b.m marker) {
        if (markerClickListener == null || !markerClickListener.a(marker)) marker.e();
    }

    /** A finger on the info window that is shown. */
    public final void tapInfoWindow() {
        if (infoWindowClickListener != null && infoMarker != null) infoWindowClickListener.a(infoMarker);
    }
}
