/*
 * Keeps the app running in the foreground while it collects network-based position fixes and turns
 * each one into an address. onCreate posts a persistent notification and, once per process,
 * schedules a repeating wake-up broadcast. onStartCommand starts location updates. Each accepted
 * fix writes latitude and longitude into the shared AppData and starts an asynchronous
 * reverse-geocode, whose callback fills in the address fields of that same AppData. onDestroy
 * releases the location updates.
 */
package com.torsalia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.util.LogUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.driver.R;
import com.torsalia.driver.activity.DrawerActivity;
import com.torsalia.driver.receiver.LocationUpdateReceiver;
import com.torsalia.utils.GsonUtil;

import java.util.Calendar;

public class LocationService extends Service{
	/**
	 * Static, so it outlives any single service instance: the alarm is scheduled only the first
	 * time onCreate runs in a process, and later re-creations of the service skip that step.
	 */
	private static AlarmManager alarmManager;
	final int iAlarmCode = 8264;
	final int iNoticeID = 12402;
	
	LocationManagerProxy locationManager;
	GeocodeSearch geocoderSearch;
	@Override
	public void onCreate() {//前置服务定位
		
		//通知栏显示
		super.onCreate();
		Intent notificationIntent = new Intent(this, DrawerActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// Tapping the notification opens DrawerActivity; the clear-top and single-top flags reuse
		// an existing instance instead of stacking a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		
		Notification notification = new NotificationCompat.Builder(this)
		.setTicker("TICKER")//通知首次出现在通知栏，带上升动画效果的
		.setContentTitle("正在运行中")
		.setContentText("奔跑吧示例司机版")
		.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
		.setAutoCancel(false)//用户单击面板时不自动取消通知
		.setOngoing(true)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
		.setSmallIcon(R.drawable.ic_launcher_d)
		.setContentIntent(pendingIntent)
		.build();
						
		notification.flags |= Notification.FLAG_NO_CLEAR;//不可清除
						
		// Promotes the service to the foreground with this notification; the ID passed to
		// startForeground must be nonzero.
		startForeground(iNoticeID, notification);
		
		if (alarmManager == null)
        {
        	Calendar cal = Calendar.getInstance();
    		Intent intent = new Intent(this, LocationUpdateReceiver.class);
    		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, iAlarmCode, intent, 0);
    		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    		// The first broadcast fires 30 000 ms from now and then every 120 000 ms (2 minutes);
    		// RTC_WAKEUP wakes the device for each one.
    		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+30*1000, 2*60*1000, pendingIntent2); 
        }
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The null check makes repeated startService calls reuse the one request instead of
		// registering the listener again.
		if(locationManager == null){
			locationManager = LocationManagerProxy.getInstance(this);
			//网络定位，间隔30000毫秒，距离20米
			locationManager.requestLocationData("lbs", 30*1000, 20, aMapLocationListener);
			locationManager.setGpsEnable(false);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Override
	public void onDestroy() {
		// Releases only the location updates; the repeating alarm set in onCreate remains
		// scheduled.
		if (locationManager != null) {
			locationManager.removeUpdates(aMapLocationListener);
			locationManager.destroy();
			locationManager = null;
		}
		super.onDestroy();
	}
	AMapLocationListener aMapLocationListener = new AMapLocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onProviderDisabled(String provider) {}
		@Override
		public void onLocationChanged(Location location) {}
		/**
		 * @param location amapLocation
		 */
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Rejects null, any latitude at or below 1, and NaN, because every comparison with NaN
			// is false; a fix at 0.0 latitude returns here and leaves AppData untouched.
			if(location == null || !(location.getLatitude() > 1)){//小于1认为是错误的
				return;
			}
			AppData _appData = BaseApplication.getInstance().getAppData();
			_appData.Latitude = location.getLatitude();
			_appData.Longitude = location.getLongitude();
			
			// A new GeocodeSearch is built for every fix and replaces the field, so only the
			// latest search object is kept; its results go to geoListener.
			geocoderSearch = new GeocodeSearch(LocationService.this);
			geocoderSearch.setOnGeocodeSearchListener(geoListener);

			LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // Searches within 200 m of the point, with the coordinates given in the map provider's
            // own coordinate type.
            RegeocodeQuery qurey = new RegeocodeQuery(point, 200, "autonavi");
            geocoderSearch.getFromLocationAsyn(qurey);
		}
	};
	GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {
		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {//逆地理编码
			// Only rCode 0 counts as success; any other code leaves the earlier address fields in
			// place, so AppData can then pair new coordinates with an old address.
			if (rCode == 0) {
	            // 解析result获取地址描述信息
	            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
	            	RegeocodeAddress rAddress = regeocodeResult.getRegeocodeAddress();
	            	AppData _appData = BaseApplication.getInstance().getAppData();
	            	_appData.LocationCity = rAddress.getCity();
	            	_appData.LocationAddress = rAddress.getFormatAddress();
	            	_appData.LocationDistrict = rAddress.getDistrict();
	            	_appData.LocationProvince = rAddress.getProvince();
	            	_appData.LocationTownship = rAddress.getTownship();
	            	// Logs the whole AppData as JSON at error level after each successful lookup.
	            	LogUtils.e(GsonUtil.Bean2Json(_appData));
	            }
	        }
		}
		
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			
		}
	};
}
