// Stand-in for the Google Maps library's map (no registry here serves it, and a map is a renderer).
// It draws nothing: it keeps the markers, lines, camera and info window so that a run can read them,
// and calls the listeners and the info-window adapter that the app registers.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** What is drawn, in the order it was added. */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> lines = new ArrayList<>();
    /** The marker whose info window is shown, and the view the adapter gave for it. */
    public Marker infoMarker;
    public View infoView;
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 8);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        lines.add(line);
        return line;
    }

    /** Moves the camera and tells the camera listener, as the map does after a move. */
    public final void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, camera.zoom);
        if (cameraListener != null) cameraListener.onCameraChange(camera);
    }

    public final Projection getProjection() { return new Projection(camera); }

    /** Shows a marker's info window: the adapter's frame, or else its contents. */
    public final void showInfoWindow(Marker marker) {
        infoMarker = marker;
        infoView = null;
        // With no adapter, infoView stays null, unlike the library, which then shows a default
        // window of title and snippet.
        if (infoWindowAdapter != null) {
            infoView = infoWindowAdapter.getInfoWindow(marker);
            if (infoView == null) infoView = infoWindowAdapter.getInfoContents(marker);
        }
    }

    /** A finger on a marker: the click listener, or else the info window. */
    public final void tap(Marker marker) {
        // Not in the library, where touches come from the screen.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** A finger on the info window that is shown. */
    public final void tapInfoWindow() {
        if (infoWindowClickListener != null && infoMarker != null) infoWindowClickListener.onInfoWindowClick(infoMarker);
    }
}
