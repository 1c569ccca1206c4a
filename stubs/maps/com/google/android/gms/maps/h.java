// Stand-in for the Google Maps library's info-window adapter.
package com.google.android.gms.maps;

public interface h {
    android.view.View a();
    android.view.View a(com.google.android.gms.maps.b.m marker);
}
