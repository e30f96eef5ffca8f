// Stand-in for the AMap 2D AMap: keeps camera, markers, location layer and listeners; reports camera moves.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener { void onMapLoaded(); }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private LocationSource source;
    private boolean myLocationEnabled, active, loaded;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private int mapType = 1;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    // camera moves made in one go are reported as finished once, after they settle
    private final Runnable finish = () -> {
        if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
    };
    private final LocationSource.OnLocationChangedListener myLocationListener;

    AMap(MapView view) {
        this.view = view;
        myLocationListener = l -> {
            myLocation = l;
            view.invalidate();
        };
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            main.removeCallbacks(finish);
            main.post(finish);
        }
    }

    public CameraPosition getCameraPosition() { return camera; }
    public UiSettings getUiSettings() { return uiSettings; }
    public Projection getProjection() { return new Projection(camera, width(), height()); }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    /**
     * Gives every added marker, in adding order, whether or not it lies on screen; the AMap SDK
     * returns only the markers in the visible area.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    public void setLocationSource(LocationSource s) {
        deactivate();
        source = s;
        if (myLocationEnabled) activate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) activate(); else deactivate();
    }

    /**
     * Only stores the type; nothing here reads it back, whereas the AMap SDK redraws the map in
     * the chosen type.
     */
    public void setMapType(int type) { mapType = type; }
    public void setOnMapLoadedListener(OnMapLoadedListener l) { loadedListener = l; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    private void activate() {
        if (!active && source != null) {
            active = true;
            source.activate(myLocationListener);
        }
    }

    private void deactivate() {
        if (active) {
            active = false;
            source.deactivate();
        }
    }

    void resume() { if (myLocationEnabled) activate(); }

    void pause() {
        deactivate();
        main.removeCallbacks(finish);
    }

    void loaded() {
        if (loaded) return;
        loaded = true;
        if (loadedListener != null) loadedListener.onMapLoaded();
    }

    private int width() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }
}
