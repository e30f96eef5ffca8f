/*
 * Runs the launch screen. init schedules a routing decision 1.6 seconds later, and meanwhile fills
 * the shared AppData with screen size and package version and logs it as JSON. When the delay
 * ends, pageJump opens the intro, the login screen or the main screen, in that order of priority.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.driver.R;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.LocalStorage;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

public class StartupActivity extends BaseActivity {
	@Override
	public int getLayoutId() {
		return R.layout.aty_start;
	}

	@Override
	public void init() {
		// The Runnable is queued on the looper of the thread calling init, so the AppData setup
		// below always finishes before pageJump runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pageJump();
			}
		}, 1600);
		
		AppData appData=BaseApplication.getInstance().getAppData();
		DisplayMetrics displayM = Utils.getDisplayMetrics(getCurrentContext());
		appData.ScreenWidth = displayM.widthPixels;
		appData.ScreenHeight = displayM.heightPixels;
		initVersionName(appData);
		XLog.e(GsonUtil.Bean2Json(appData));
	}

	@Override
	public void getIntentData(Intent intent) {}

	private void initVersionName(AppData appData){
		try {
			PackageManager packageManager = getPackageManager(); 
			// If this lookup throws, the error is only logged and AppVersion and AppVersionCode
			// keep their previous values.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			appData.AppVersion=packInfo.versionName;
			appData.AppVersionCode=packInfo.versionCode;
		} catch (Exception ex) {
			XLog.e(ex.getMessage());
		}
	}
	private void pageJump(){
		// The intro marker is checked before login, so a device without the "1.0" marker always
		// sees the intro first, even with a logged-in user.
		if(!LocalStorage.getInstance(this).getItem("key_splash_page").equals("1.0")){
			startAty(SplashActivity.class, null, true);
		}else if(!UserUtils.hasLogined()){
			startAty(LoginActivity.class, null, true);
		}else{
			// Location tracking starts only on the logged-in path, just before the main screen
			// opens.
			BaseApplication.getInstance().startLocation();
			startAty(MainActivity.class, null, true);
		}
	}
}
