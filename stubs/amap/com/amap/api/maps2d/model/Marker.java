// Stand-in for the AMap 2D Marker: a point on the map with title and snippet (no info window is drawn).
package com.amap.api.maps2d.model;

public final class Marker {
    private final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.position;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return options.title; }
    public void showInfoWindow() { }
}
