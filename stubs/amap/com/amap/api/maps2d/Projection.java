// Stand-in for the AMap 2D Projection: screen pixels <-> LatLng (Web Mercator, 256 px tiles, camera at view centre).
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class Projection {
    static final double TILE = 256;
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng p) {
        double s = scale();
        return new Point((int) Math.round((x(p.longitude) - x(camera.target.longitude)) * s + width / 2.0),
                (int) Math.round((y(p.latitude) - y(camera.target.latitude)) * s + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double s = scale();
        return new LatLng(lat(y(camera.target.latitude) + (p.y - height / 2.0) / s),
                lng(x(camera.target.longitude) + (p.x - width / 2.0) / s));
    }

    private double scale() { return TILE * Math.pow(2, camera.zoom); }

    // world coordinates in 0..1
    static double x(double lng) { return (lng + 180) / 360; }
    static double y(double lat) { double r = Math.toRadians(lat); return 0.5 - Math.log(Math.tan(Math.PI / 4 + r / 2)) / (2 * Math.PI); }
    static double lng(double x) { return x * 360 - 180; }
    static double lat(double y) { return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2); }
}
