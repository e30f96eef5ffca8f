// Stand-in for the AMap 2D CameraUpdate: a camera change (centre, zoom or bounds to fit), applied by AMap.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
    private final LatLng target;   // null = keep
    private final float zoom;      // NaN = keep
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition c, int w, int h) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : c.target, clamp(Float.isNaN(zoom) ? c.zoom : zoom));
        }
        double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
        double y1 = Projection.y(bounds.southwest.latitude), y2 = Projection.y(bounds.northeast.latitude);
        double sx = Math.max(1, w - 2 * padding) / (Projection.TILE * (x2 - x1));
        double sy = Math.max(1, h - 2 * padding) / (Projection.TILE * (y1 - y2));
        float z = clamp((float) (Math.log(Math.min(sx, sy)) / Math.log(2)));
        return new CameraPosition(new LatLng(Projection.lat((y1 + y2) / 2), Projection.lng((x1 + x2) / 2)), z);
    }

    private static float clamp(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
