// Stand-in for the AMap 2D BitmapDescriptor: an icon, here a drawable resource id.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }
}
