// Stand-in for the Google Maps library's info-window click listener.
package com.google.android.gms.maps;

public interface j {
    void a(com.google.android.gms.maps.b.m marker);
}
