// Stand-in for the AMap 2D MyLocationStyle: look of the my-location dot and accuracy circle.
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
    BitmapDescriptor icon;
    int strokeColor, fillColor;
    float strokeWidth;

    public MyLocationStyle myLocationIcon(BitmapDescriptor i) { icon = i; return this; }
    public MyLocationStyle strokeColor(int c) { strokeColor = c; return this; }
    public MyLocationStyle radiusFillColor(int c) { fillColor = c; return this; }
    public MyLocationStyle strokeWidth(float w) { strokeWidth = w; return this; }
}
