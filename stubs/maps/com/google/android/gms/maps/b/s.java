// Stand-in for the Google Maps library's line options.
package com.google.android.gms.maps.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class s {
    final List<i> points = new ArrayList<>();
    int color;
    boolean visible = true;

    public final s a(i... points) { this.points.addAll(Arrays.asList(points)); return this; }
    public final s a(int color) { this.color = color; return this; }
    public final s a(float width) { return this; }
    public final s a(boolean visible) { this.visible = visible; return this; }
}
