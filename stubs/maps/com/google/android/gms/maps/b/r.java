// Stand-in for the Google Maps library's line: kept by the stand-in map so that a run can read it.
package com.google.android.gms.maps.b;

import java.util.ArrayList;
import java.util.List;

public final class r {
    private List points;
    public int color;
    public boolean visible;

    public r(s options) {
        points = new ArrayList(options.points);
        color = options.color;
        visible = options.visible;
    }

    /** A copy of the points; a(List) sets them. */
    public final List a() { return new ArrayList(points); }
    public final void a(List points) { this.points = new ArrayList(points); }
    public final void a(int color) { this.color = color; }
    public final void a(boolean visible) { this.visible = visible; }
}
