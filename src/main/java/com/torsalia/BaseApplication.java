/*
 * Application subclass that holds process-wide state for the app. onCreate sets the static
 * instance, reads two addresses from native methods in the "torsalia" library, reads the manifest
 * DEBUG flag into XLog, restores the stored user and builds the device data, in that order. Other
 * code reads this state through getInstance() and the getters, and the setters replace it in
 * memory only. The static image helpers each build a fresh BitmapUtils on the same disk-cache
 * directory. Location results are only logged here.
 */
package com.torsalia;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;
import com.torsalia.bean.AppData;
import com.torsalia.bean.UserData;
import com.torsalia.driver.activity.BaseActivity;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.LocationUtil;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

public class BaseApplication extends Application implements LocationUtil.OnLocationListener {

	private static BaseApplication instance;
	public static final String TAG = BaseApplication.class.getSimpleName();

	/**
	 * Computed once, when the class loads, from the external storage path; getDisplay and both
	 * clearCache methods pass it, so they all work on the same disk cache.
	 */
	public static final String IMG_DISCCACHE_DIR = Environment.getExternalStorageDirectory().getPath()+"/dcej/imgcache";
	
	private Context _ctx;
	private String _xAddr;
	private String _xBaseAddr;

	private AppData _appData;
	private UserData _localUser;
	private boolean _isDebug;

	private BaseActivity mMainActivity;

		
	/**
	 * Returns null until onCreate has run.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	public void setMainActivity(BaseActivity aty){
		mMainActivity = aty;
	}

	public BaseActivity getMainActivity(){

		return mMainActivity;

	}

	/**
	 * A new BitmapUtils is made on each call, and failedImgId serves as both the loading and the
	 * failure placeholder.
	 */
	public static BitmapUtils getDisplay(Context context, int failedImgId) {
		BitmapUtils bitmapUtils = new BitmapUtils(context, IMG_DISCCACHE_DIR);
		bitmapUtils.configDefaultLoadFailedImage(failedImgId);
		bitmapUtils.configDefaultLoadingImage(failedImgId);
		return bitmapUtils;
	}
	
	/**
	 * Drops the entry for this one URL from the general, disk and memory caches.
	 */
	public static void clearCache(Context context, final String strUrl){
		BitmapUtils bUtil = new BitmapUtils(context, IMG_DISCCACHE_DIR);
		bUtil.clearCache(strUrl);
		bUtil.clearDiskCache(strUrl);
		bUtil.clearMemoryCache(strUrl);
	}

	public static void clearCache( Context context ){
		BitmapUtils bUtil = new BitmapUtils(context, IMG_DISCCACHE_DIR);
		bUtil.clearCache();
		bUtil.clearDiskCache();
		bUtil.clearMemoryCache();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the init steps so that code they reach can already call getInstance().
		instance = this;
		_ctx = getApplicationContext();
		_xAddr = xaddr();
		_xBaseAddr = xBaseAddr();

		// initMeta runs first so that XLog.mAddLog is already set when initUserData logs the
		// stored JSON.
		initMeta();
		initUserData();
		initAppData();

		// Comes from the build's FLAG_DEBUGGABLE and is separate from the manifest DEBUG value
		// that initMeta copies into XLog.mAddLog.
		_isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	int _upgradeState;

	public int getUpgradeState() {
		return _upgradeState;
	}

	public void setUpgradeState(int state){
		_upgradeState = state;
	}

	LocationUtil _locationUtil;
	/**
	 * Uses _ctx, so it must be called after onCreate. Each call makes a new LocationUtil, and
	 * results return through onLocationRetrieved and onAddressRetrieved.
	 */
	public void startLocation(){
		_locationUtil = new LocationUtil( _ctx );
		_locationUtil.setListener(this);
		_locationUtil.startLocation();
	}

	private void initUserData() {
		String uData = LocalStorage.getInstance(_ctx).getItem("user_data_json");
		XLog.e("uData - " + uData);
		// A missing or empty stored value gives a blank UserData instead of parsing.
		if (Utils.textIsNull(uData)) {
			_localUser = new UserData();
		} else {
			_localUser = GsonUtil.Json2Bean(uData, UserData.class);
		}
	}

	private void initAppData() {
		_appData = new AppData();
		_appData.OS = "Android";
		_appData.OSVersion = Build.VERSION.RELEASE;
		_appData.Model = Build.MODEL;
		_appData.ApplicationId = getPackageName();
		_appData.ApiVersion = "20150601";
	}

	public AppData getAppData(){
		return _appData;
	}

	public void setAppData(AppData adata) {
		_appData = adata;
	}

	/**
	 * Returns the user from initUserData or the last setLocalUser call; setLocalUser only swaps
	 * the in-memory object.
	 */
	public UserData LocalUser() {
		return _localUser;
	}

	public void setLocalUser(UserData udata) {
		_localUser = udata;
	}

	/**
	 * Only the meta-data key DEBUG, in any letter case, is used: "1" turns XLog.mAddLog on and any
	 * other integer turns it off. A value that is not an integer makes parseInt throw
	 * NumberFormatException, which this catch does not handle.
	 */
	private void initMeta() {
		//get meta
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				for (String key : appInfo.metaData.keySet()) {
					Object val = appInfo.metaData.get(key);
					if(key.equalsIgnoreCase("DEBUG")){
						XLog.mAddLog = (1 == Integer.parseInt(val.toString()));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getXAddr() {
		return _xAddr;
	}
	
	public String getXBaseAddr() {
		return _xBaseAddr;
	}

	public boolean isDebug(){
		return _isDebug;
	}

	static {
		// Runs when the class first loads, so the library is in place before onCreate calls
		// xaddr() and xBaseAddr().
		System.loadLibrary("torsalia");
	}

	public native String xaddr();
	public native String xBaseAddr();

	@Override
	public void onLocationRetrieved(double lat, double lng) {

		XLog.e(String.valueOf(lat)+"; "+String.valueOf(lng));
	}

	@Override
	public void onAddressRetrieved() {
		// Logs _appData.LocationAddress, which nothing in this class sets.
		XLog.e("onAddressRetrieved - "+_appData.LocationAddress);
	}
}
