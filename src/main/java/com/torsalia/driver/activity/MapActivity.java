/*
 * Shows an order's delivery point on a map together with the driver's position. getIntentBundle
 * turns the order JSON from the launching bundle into at most one marker and sets the title.
 * setUpMap then styles the map, takes the driver's position from the cached app data and moves the
 * camera to show it and the marker. While the location source is active it asks for network-only
 * fixes, and the first fix reframes the camera and stops updates; _myLat/_myLng keep the last
 * known position for the locate button.
 */
package com.torsalia.driver.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.bean.MarkerBean;
import com.torsalia.bean.OrderData;
import com.torsalia.driver.R;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.ToastUtil;
import com.torsalia.utils.Utils;

import java.util.ArrayList;

public class MapActivity extends BaseAppActivity implements AMap.OnMapLoadedListener {
    @InjectView(R.id.map)
    MapView _mapView;

    AMap _aMap;
    /**
     * Zero in both means no known position; every check requires both to be positive, so a
     * coordinate that is zero or negative (southern or western hemisphere) is treated as missing.
     */
    double _myLat = 0, _myLng = 0;
    /**
     * Zoom level used for the first camera move and for the locate button.
     */
    float _zoomFactor = 17;
    ArrayList<MarkerBean> _points;
    OrderData _orderBean;
    String _title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_map;
    }

    @Override
    protected void getIntentBundle(Bundle b) {
        // The list is created before the bundle check so that the size() calls in setUpMap and
        // onResume have a list even when there is no bundle.
        _points = new ArrayList<MarkerBean>();

        if (null != b) {
            if (b.containsKey("json")) {
                String strJson = b.getString("json");
                _orderBean = GsonUtil.Json2Bean(strJson, OrderData.class);
                // An order without coordinates, or with either value zero or negative, adds no
                // marker; onResume then shows a notice instead.
                if (_orderBean.Coords != null && _orderBean.Coords.latitude > 0 && _orderBean.Coords.longitude > 0) {
                    MarkerBean marker = new MarkerBean();
                    marker.title = _orderBean.Consignee();
                    marker.subtitle = _orderBean.ConsigneePhone();
                    marker.mobile = _orderBean.ConsigneePhone();
                    marker.note = _orderBean.Note;
                    marker.latitude = _orderBean.Coords.latitude;
                    marker.longitude = _orderBean.Coords.longitude;
                    _points.add(marker);
                }
            }

            if (b.containsKey("title")) {
                _title = b.getString("title");
            }
        }

        getSupportActionBar().setHomeButtonEnabled(true); // 窗口标题欄返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no title extra, or an empty one, a fixed default title is used.
        getSupportActionBar().setTitle(Utils.textIsNull(_title) ? "我的地址" : _title);
    }

    @Override
    public void init() {
        //强制加载地图
        if (null == _mapView) {
            ToastUtil.show(MapActivity.this, "地图初始化失败！");
        } else {
            setUpMap();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        _aMap = _mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.LTGRAY);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(60, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.5f);// 设置圆形的边框粗细
        _aMap.setMyLocationStyle(myLocationStyle);

        // The manager made here is reused by activate while it is non-null; deactivate destroys it
        // and sets it to null.
        mAMapLocationManager = LocationManagerProxy.getInstance(MapActivity.this);

        _aMap.setLocationSource(locationSource);// 设置定位监听
        _aMap.getUiSettings().setScaleControlsEnabled(true); // 显示比例尺
        _aMap.getUiSettings().setZoomControlsEnabled(false);
        _aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        // With locationSource set, enabling the location layer lets the map call activate, which
        // starts the location requests.
        _aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        _aMap.setMapType(1);
        _aMap.setOnMapLoadedListener(this);

        // 缩放级别，取值越大，放大越多，显示信息越详细。
        _aMap.moveCamera(CameraUpdateFactory.zoomTo(_zoomFactor));

        // Fixed fallback coordinate; it stays in effect when the cached app data has no positive
        // latitude and longitude, and drawMarkers includes it in the framed area like any other
        // position.
        locationLatLng = new LatLng(38.779781, 118.146973);
        //调入缓存坐标
        AppData data = BaseApplication.getInstance().getAppData();
        if (data.Latitude > 0 && data.Longitude > 0) {
            LatLng latLng = new LatLng(data.Latitude, data.Longitude);
            locationLatLng = latLng;
            _myLat = data.Latitude;
            _myLng = data.Longitude;
            // mListener is set only while the source is active; a synthetic Location with 50 m
            // accuracy draws the location dot at the cached position before a real fix arrives.
            if (null != mListener) {
                Location location = new Location("");
                location.setLatitude(data.Latitude);
                location.setLongitude(data.Longitude);
                location.setAccuracy(50);
                mListener.onLocationChanged(location);
            }
        }

        // With a marker the camera is fitted to the marker plus locationLatLng; without one it is
        // centred on locationLatLng at the zoom set above.
        if (_points.size() > 0) {
            drawMarkers();
        } else {
            _aMap.moveCamera(CameraUpdateFactory.changeLatLng(locationLatLng));
        }
    }

    // 绘标注
    void drawMarkers() {
        // Every marker position and the current location go into one bounds so a single camera
        // move shows them all.
        LatLngBounds.Builder bc = new LatLngBounds.Builder();
        Marker marker = null;

        for (MarkerBean o : _points) {
            // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the pin's
            // tip marks the spot.
            marker = _aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
                    .position(new LatLng(o.latitude, o.longitude)).snippet(o.subtitle)
                    .title(o.title)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_red))
                    .draggable(true));
            // The info window opens at once so the consignee name and phone show without a tap.
            marker.showInfoWindow();
            bc.include(new LatLng(o.latitude, o.longitude));
        }
        if (locationLatLng != null) {
            bc.include(locationLatLng);
        }
        // 30 is the padding in pixels kept between the bounds and the map edge.
        _aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 30));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        _mapView.onResume();
        // This runs on every resume, so the notice comes back each time the screen returns to the
        // foreground while there is no marker.
        if (_points.size() < 1) {
            showConfirmDialog("", "该订单没有位置坐标信息", "我知道啦", "", null, 0);
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @OnClick(R.id.btn_location)
    void clickMyLocation() {
        // Does nothing until a cached or live position is known.
        if (_myLat > 0 && _myLng > 0) {
            LatLng latLng = new LatLng(_myLat, _myLng);
            _aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, _zoomFactor));
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        _mapView.onPause();
        // Stops location updates while the screen is in the background; deactivate checks for a
        // null manager, so it can run again after the first fix has already stopped updates.
        locationSource.deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        _mapView.onDestroy();
    }

    /**
     * Non-null only between activate and deactivate, which is why each use checks it.
     */
    LocationSource.OnLocationChangedListener mListener;
    LocationManagerProxy mAMapLocationManager;
    /**
     * Position used for framing: first the fixed fallback, then the cached position, then each
     * live fix.
     */
    LatLng locationLatLng;

    /**
     * 定义了一个定位的监听器
     */
    LocationSource locationSource = new LocationSource() {
        @Override
        public void deactivate() {
            // Clearing the listener first stops the cached-position push in setUpMap and the
            // forwarding of fixes to the map.
            mListener = null;
            if (mAMapLocationManager != null) {
                mAMapLocationManager.removeUpdates(aMapLocationListener);
                mAMapLocationManager.destroy();
            }
            mAMapLocationManager = null;
        }

        @Override
        public void activate(LocationSource.OnLocationChangedListener listener) {
            mListener = listener;
            // An earlier deactivate may have destroyed the manager, for example after onPause, so
            // it is recreated when the map activates the source again.
            if (mAMapLocationManager == null) {
                mAMapLocationManager = LocationManagerProxy.getInstance(MapActivity.this);
            }
            // 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
            mAMapLocationManager.requestLocationData("lbs", 2000, 10,
                    aMapLocationListener);
            mAMapLocationManager.setGpsEnable(false);// 设置true表示混合定位中包含gps定位，false表示纯网络定位
        }
    };

    /**
     * 监听器
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            // The map's listener gets the fix first so the location dot moves before the camera
            // does.
            if (mListener != null) {
                mListener.onLocationChanged(aLocation);
            }
            if (aLocation != null) {
                Double geoLat = aLocation.getLatitude();
                Double geoLng = aLocation.getLongitude();
                locationLatLng = new LatLng(geoLat, geoLng);
                _myLat = geoLat;
                _myLng = geoLng;
                // Same framing as drawMarkers without adding markers; with no marker the bounds
                // hold only the current location.
                LatLngBounds.Builder bc = new LatLngBounds.Builder();
                for (MarkerBean o : _points) {
                    bc.include(new LatLng(o.latitude, o.longitude));
                }
                bc.include(locationLatLng);
                _aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 30));
                // 定位成功后移动地图视角并停止定位
                locationSource.deactivate();
            }
        }
    };
}
