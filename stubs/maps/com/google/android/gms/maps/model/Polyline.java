// Stand-in for the Google Maps library's line: kept by the stand-in map so that a run can read it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List points;
    public int color;
    public boolean visible;

    public Polyline(PolylineOptions options) {
        points = new ArrayList(options.points);
        color = options.color;
        visible = options.visible;
    }

    /** A copy of the points; setPoints sets them. */
    public final List getPoints() { return new ArrayList(points); }
    public final void setPoints(List points) { this.points = new ArrayList(points); }
    public final void setColor(int color) { this.color = color; }
    public final void setVisible(boolean visible) { this.visible = visible; }
}
