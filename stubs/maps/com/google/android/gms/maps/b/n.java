// Stand-in for the Google Maps library's marker options.
package com.google.android.gms.maps.b;

public final class n {
    i position;
    a_2 icon;
    String title, snippet;
    boolean visible = true;

    public final n a(i position) { this.position = position; return this; }
    public final n a(a_2 icon) { this.icon = icon; return this; }
    public final n a(String title) { this.title = title; return this; }
    public final n b(String snippet) { this.snippet = snippet; return this; }
    public final n a(float anchorU, float anchorV) { return this; }
    public final n a(boolean visible) { this.visible = visible; return this; }
}
