// Stand-in for the Google Maps library's camera-change listener.
package com.google.android.gms.maps;

public interface i {
    void a(com.google.android.gms.maps.b.b position);
}
