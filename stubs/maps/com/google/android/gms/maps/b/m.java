// Stand-in for the Google Maps library's marker: kept by the stand-in map so that a run can read it.
package com.google.android.gms.maps.b;

public final class m {
    private final com.google.android.gms.maps.c map;
    private final String id;
    private i position;
    private String title;
    private final String snippet;
    private boolean visible;
    public a_2 icon;

    public m(com.google.android.gms.maps.c map, String id, n options) {
        this.map = map;
        this.id = id;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
    }

    public final String a() { return id; }
    public final i b() { return position; }
    public final String c() { return title; }
    public final String d() { return snippet; }
    public final void e() { map.showInfoWindow(this); }
    public final boolean f() { return map.infoMarker == this; }
    public final boolean g() { return visible; }

    public final void a(boolean visible) {
        this.visible = visible;
        if (!visible && f()) map.infoMarker = null;
    }

    public final void a(a_2 icon) { this.icon = icon; }
    public final void a(String title) { this.title = title; }
    public final void a(i position) { this.position = position; }
}
