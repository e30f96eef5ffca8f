// Stand-in for the AMap 2D UiSettings: keeps the control switches the app sets.
package com.amap.api.maps2d;

public class UiSettings {
    boolean scaleControls, zoomControls = true, myLocationButton;

    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
}
