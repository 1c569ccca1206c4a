// Stand-in for the Google Maps library's marker click listener.
package com.google.android.gms.maps;

public interface k {
    boolean a(com.google.android.gms.maps.b.m marker);
}
