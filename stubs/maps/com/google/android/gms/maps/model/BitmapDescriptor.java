// A small stand-in for Play services' BitmapDescriptor, written from the app's callers. Nothing is
// drawn, so it holds no image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
