/*
 * Takes a single location fix from the AMap location service and stores it in the shared AppData.
 * It then reports the coordinates to the optional listener, stops location updates, and starts an
 * asynchronous reverse-geocode query. When the geocode answer arrives, the city, address,
 * district, province and township go into AppData and the listener gets onAddressRetrieved. So
 * onLocationRetrieved always comes before onAddressRetrieved, and startLocation must be called
 * again to get another fix.
 */
package com.torsalia.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;

public class LocationUtil implements GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

	Context _ctx;

	public LocationUtil(Context ctx) {
		_ctx = ctx;
	}

	// 获取定位信息
	LocationManagerProxy locationManager = null;

	OnLocationListener _listener;

	public interface OnLocationListener {
		public void onLocationRetrieved(double latitude, double longitude);

		public void onAddressRetrieved();
	}

	public void setListener(OnLocationListener listener) {
		_listener = listener;
	}

	public void startLocation() {
		locationManager = LocationManagerProxy.getInstance(_ctx);
		// Asks for updates every 10*1000 = 10000 ms or 10 m of movement, delivered to this
		// object's onLocationChanged(AMapLocation).
		locationManager.requestLocationData("lbs",
				10*1000, 10, this);
		locationManager.setGpsEnable(true);
	}

	public void stopLocation() {
		if (locationManager != null) {
			locationManager.setGpsEnable(false);
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Cleared even when no proxy existed, so a second stopLocation does nothing and the next
		// startLocation builds a fresh proxy.
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with latitude of 1 or less, such as 0.0, are ignored, and updates keep running
		// until a larger latitude arrives.
		if (location != null && location.getLatitude() > 1) {
			AppData _appData = BaseApplication.getInstance().getAppData();
			_appData.Latitude = location.getLatitude();
			_appData.Longitude = location.getLongitude();

			if (_listener != null) {
				_listener.onLocationRetrieved(location.getLatitude(),
						location.getLongitude());
			}

			// A new GeocodeSearch is built for each accepted fix, with this object as its listener
			// so the answer reaches onRegeocodeSearched.
			geocoderSearch = new GeocodeSearch(_ctx);
			geocoderSearch.setOnGeocodeSearchListener(this);

			LatLonPoint poi = new LatLonPoint(location.getLatitude(),
					location.getLongitude());
			// Looks up the address within 200 m of the fix, using AMap's coordinate system.
			RegeocodeQuery query = new RegeocodeQuery(poi, 200,
					GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);

			// Stops updates after the first accepted fix, which makes each startLocation a
			// one-shot request.
			stopLocation();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	GeocodeSearch geocoderSearch;

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 counts as success; any other code, or a null address, leaves AppData
		// unchanged and sends no onAddressRetrieved.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null) {
				RegeocodeAddress rAddress = result.getRegeocodeAddress();

				AppData _appData = BaseApplication.getInstance().getAppData();
				_appData.LocationCity = rAddress.getCity();
				_appData.LocationAddress = rAddress.getFormatAddress();
				_appData.LocationDistrict = rAddress.getDistrict();
				_appData.LocationProvince = rAddress.getProvince();
				_appData.LocationTownship = rAddress.getTownship();

				if (_listener != null) {
					_listener.onAddressRetrieved();
				}

			}
		}

	}
}
