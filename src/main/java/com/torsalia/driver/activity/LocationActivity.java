/*
 * Shows a map and lists nearby places of the types in SEARCH_POI_TYPE around whatever point the
 * map is centered on. The start position comes from the launching intent, else from the app's
 * stored coordinates, else from built-in defaults. setUpMap centers the camera there, and the
 * location source moves it to the device's first fix and then stops its updates. Each finished
 * camera move resets paging and starts an asynchronous search, which onPoiSearched turns into
 * AddressBean rows. Scrolling to the bottom asks for the next page while no search is pending, and
 * the MapView's lifecycle calls are forwarded from the activity's own.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AddressBean;
import com.torsalia.bean.AppData;
import com.torsalia.driver.R;
import com.torsalia.driver.adapter.AddressAdapter;
import com.torsalia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener {

    @InjectView(R.id.map)
    MapView _mapView;
    @InjectView(R.id.listView)
    ListView _listView;
    @InjectView(R.id.img_location)
    ImageView _imgLocation;
    @InjectView(R.id.pb_loading)
    ProgressBar _pbLoading;
    @InjectView(R.id.txt_empty_view)
    TextView tvEmpty;

    /**
     * Created from the first search result that has POIs and reused afterwards, so later pages are
     * appended to it.
     */
    AddressAdapter _adapter;

    /**
     * Obtained in setUpMap, and again in activate when null; deactivate removes its updates,
     * destroys it and sets it to null.
     */
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Last device fix, written by the location listener.
     */
    private LatLng locationLatLng;
    /**
     * Map callback handed to activate; while it is set, each fix is forwarded to it so the map can
     * draw the position dot. It is cleared by deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Next page number to request. Each camera move resets it to 0 and each result with POIs
     * increments it, so scroll-loading asks for pages 1, 2 and so on in turn.
     */
    int _currentIndex = 0;
    PoiSearch.Query _query;//等待结果的搜索
    /**
     * My position, used by the locate button. The literals are only defaults: getIntentData may
     * replace them, and onCameraChangeFinish does when both are at most 1.0.
     */
    double _myLat = 38.779781, _myLng = 118.146973;
    /**
     * Center of the latest search, reused when the list scrolls to its end to fetch the next page
     * of the same area.
     */
    double _currentLat = 0.0, _currentLng = 0.0;
    final double _latlngFactor = 1e6;//经纬度放大系数
    float _zoomFactor = 17.0f;//放大系数

    /**
     * Type filter passed with an empty keyword to every search.
     */
    final String SEARCH_POI_TYPE = "商务住宅|地名地址信息|公司企业";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the saved state forwarded here, as it needs onResume, onPause and
        // onDestroy below.
        _mapView.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_map_with_items;
    }

    /**
     * 从启动页面获取数据
     */
    @Override
    public void getIntentData(Intent intent) {
        // Intent coordinates win. flag records whether both extras were present, and the app-wide
        // stored position is consulted only when they were not.
        boolean flag = false;
        if (intent.getExtras() != null) {
            if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
                _myLat = intent.getDoubleExtra("lat", 0);
                _myLng = intent.getDoubleExtra("lng", 0);
                flag = true;
            }
        }
        if (!flag) {
            AppData appData = BaseApplication.getInstance().getAppData();
            // Both values must be positive, so a stored 0,0 keeps the built-in defaults.
            if (appData.Latitude > 0 && appData.Longitude > 0) {
                _myLat = appData.Latitude;
                _myLng = appData.Longitude;
            }
        }
    }

    @Override
    public void init() {
        initNavigationBar(R.id.navBar, "我的地址", "");
        // Without the map view no camera or location setup happens, but the list listener below is
        // still installed.
        if (_mapView == null) {
            ToastUtil.show(this, "地图初始化失败！");
        } else {
            setUpMap();//设置地图
        }
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断是否下拉到底
                if (_query == null && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    searchPOI(_currentLat, _currentLng, _currentIndex);
                }
            }
        });
    }

    /**
     * 定位源
     */
    LocationSource locationSource = new LocationSource() {
        @Override
        public void deactivate() {
            // Clearing mListener first means a late fix is no longer passed to the map.
            mListener = null;
            if (mAMapLocationManager != null) {

                mAMapLocationManager.removeUpdates(aMapLocationListener);

                mAMapLocationManager.destroy();

            }
            // Set to null so the next activate builds a new proxy instead of reusing the destroyed
            // one.
            mAMapLocationManager = null;
        }

        @Override
        public void activate(OnLocationChangedListener listener) {
            mListener = listener;
            if (mAMapLocationManager == null) {
                mAMapLocationManager = LocationManagerProxy.getInstance(LocationActivity.this);

            }
            /**运用amap的定位功能 lbs为模式，5000为间隔，20为最短距离*/
            mAMapLocationManager.requestLocationData(
                    "lbs", 5000, 20, aMapLocationListener);
            // GPS is switched off right after the request is made.
            mAMapLocationManager.setGpsEnable(false);

        }
    };

    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            if (mListener != null) {
                mListener.onLocationChanged(aLocation);
            }
            // The first non-null fix moves the camera there at _zoomFactor and then deactivates
            // the source, so the device position is taken once per activation.
            if (aLocation != null) {
                Double geoLat = aLocation.getLatitude();
                Double geoLng = aLocation.getLongitude();
                locationLatLng = new LatLng(geoLat, geoLng);
                _mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, _zoomFactor));
                locationSource.deactivate();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    private void setUpMap() {
        // Created early; activate reuses it because it only builds a new one when this is null.
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        _mapView.getMap().getUiSettings().setScaleControlsEnabled(true);
        _mapView.getMap().getUiSettings().setZoomControlsEnabled(false);

        // Installing the source and enabling my-location below lets the map call activate, which
        // starts the location requests.
        _mapView.getMap().setLocationSource(locationSource);// 设置定位监听
        _mapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        _mapView.getMap().setMyLocationEnabled(true);//显示我的位置蓝点
        _mapView.getMap().setOnCameraChangeListener(cameraChangeListener);
        _mapView.getMap().setOnMapLoadedListener(this);

        // Zoom and target are set in two steps; the target is the start position chosen in
        // getIntentData.
        _mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(_zoomFactor));

        LatLng latLng = new LatLng(_myLat, _myLng);
        _mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onClickNavigationBar(int viewId) {
        switch (viewId) {
            case R.id.navTopLeft:
                finish();
                break;
            default:
                break;
        }
    }

    /****************
     * 3  地图相关方法=============================================================
     *****************/

    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            LatLng latLng = cameraPosition.target;
            //尚无有效的我的位置时，以当前中心点代替
            if (_myLat <= 1.0 && _myLng <= 1.0) {
                _myLat = latLng.latitude;
                _myLng = latLng.longitude;
            }
            //根据当前的中心点进行周边搜索
            _currentLat = latLng.latitude;
            _currentLng = latLng.longitude;
            // A camera move starts a fresh search from page 0, and the list stays hidden behind
            // the progress bar until onPoiSearched answers.
            _currentIndex = 0;
            searchPOI(_currentLat, _currentLng, _currentIndex);

            _listView.setVisibility(View.GONE);
            _pbLoading.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);

            // Lifts the pin image 30 px over 200 ms with acceleration; fillAfter is not set, so
            // the view snaps back when the animation ends.
            TranslateAnimation animation0 = new TranslateAnimation(0, 0, 0, -30);
            animation0.setDuration(200);
            animation0.setInterpolator(new AccelerateInterpolator());
            _imgLocation.startAnimation(animation0);
        }
    };

    /*******************
     * 4  周边搜索=============================================================================
     ********************/
    /**
     * 位置搜索
     */
    void searchPOI(double lat, double lng, int index) {

        // With an empty keyword, only the type filter and the area decide the results: 10 per
        // page, with the page number taken from index.
        PoiSearch.Query query = new PoiSearch.Query("", SEARCH_POI_TYPE);
        query.setPageSize(10);
        query.setPageNum(index);
        // Stored before the search starts so onPoiSearched can match the reply and the scroll
        // listener knows a search is pending.
        _query = query;

        PoiSearch poiSearch = new PoiSearch(this, query);
        // Limits results to a 2000 m radius around lat,lng.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 2000, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();//异步搜索

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only the latest search is shown; an older one still on its way is dropped.
        if (result != null && result.getQuery() != _query) {
            return;
        }
        // A reply has arrived, so paging by scroll is allowed again.
        _query = null;
        if (result != null && result.getPois() != null) {
            List<PoiItem> poiItems = result.getPois();// 取得搜索到的poiitems有分页数据
            result.getSearchSuggestionCitys();
            List<AddressBean> addres = new ArrayList<>();
            for (PoiItem poiItem : poiItems) {
                AddressBean addr = new AddressBean();
                addr.addrBrief = poiItem.getTitle();
                addr.addrDesc = poiItem.getSnippet();
                addr.gdType = poiItem.getTypeDes();
                // Degrees are stored as integer millionths, truncated. For example, 38.779781
                // times 1e6 gives 38779781, and values up to 180 degrees fit easily in an int.
                addr.lat = (int) (poiItem.getLatLonPoint().getLatitude() * _latlngFactor);
                addr.lng = (int) (poiItem.getLatLonPoint().getLongitude() * _latlngFactor);
                addres.add(addr);
            }
            // The first adapter is built from whatever page arrived. After that, page 0 replaces
            // the rows and later pages are appended.
            if (_adapter == null) {
                _adapter = new AddressAdapter(this, addres);
                _listView.setAdapter(_adapter);
            } else {
                if (_currentIndex == 0) {
                    _adapter.clear();
                }
                _adapter.addItems(addres);
                _adapter.notifyDataSetChanged();
            }
            //第一次显示滚动到第一行
            if (_currentIndex == 0 && _adapter.getCount() > 0) {
                _listView.setSelection(0);
            }
            // Advanced only after rows were added, so the next scroll asks for the following page.
            _currentIndex++;

            _listView.setVisibility(View.VISIBLE);
            _pbLoading.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            _listView.setVisibility(View.GONE);
            _pbLoading.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }

    /**
     * 设置我的位置
     */
    @OnClick(R.id.btn_location)
    void clickMyLocation() {
        // Does nothing unless both coordinates are positive.
        if (_myLat > 0 && _myLng > 0) {
            LatLng latLng = new LatLng(_myLat, _myLng);
            _mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, _zoomFactor));
        }
    }

    /**
     * 添加点周围跳动效果
     */
    public void jumpPoint(final Marker marker, final LatLng latLng) {
        // The Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = _mapView.getMap().getProjection();
        // The marker starts 100 screen pixels above latLng, converted back to map coordinates with
        // the current projection.
        final Point startPoint = proj.toScreenLocation(latLng);
        startPoint.offset(0, -100);//heightOffset：100个像素高度
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the bounce-eased share of the 1500 ms. At t = 0 the marker sits at
                // startLatLng and at t = 1 it sits at latLng; for example, an elapsed time of 750
                // ms feeds 0.5 into the interpolator.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * latLng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * latLng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Reposts itself about every 16 ms until t reaches 1.0.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }


    class GetLocationTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

        }
    }

    /******************
     * 5  activity 生命周期相关监听==========================================================
     *******************/

    @Override
    protected void onResume() {
        super.onResume();
        _mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates whenever the activity leaves the foreground; the map asks for
        // them again when it resumes.
        locationSource.deactivate();
        _mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Last of the MapView lifecycle calls forwarded from this activity, made before
        // super.onDestroy.
        _mapView.onDestroy();
        super.onDestroy();
    }

}
