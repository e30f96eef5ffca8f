/*
 * Reports the device position to user/savecoordinates at most once per 120 seconds, only while a
 * user is logged in and the local hour is between 8 and 22. Coordinates come from the intent's lat
 * and lng extras, or else from the application's AppData. The request goes through this receiver's
 * own callback, which only logs success.
 */
package com.torsalia.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.util.LogUtils;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.UserUtils;
import com.torsalia.utils.Utils;
import com.torsalia.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationUpdateReceiver extends BroadcastReceiver {

    /**
     * Static so the last send time, in seconds, is shared by every instance of this receiver in
     * the process.
     */
    private static int _lastTS = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        String lat = "", lng = "";
        if (intent.getExtras() != null && intent.hasExtra("lat") && intent.hasExtra("lng")) {
            lat = intent.getStringExtra("lat");
            lng = intent.getStringExtra("lng");
        } else {
            AppData appData = BaseApplication.getInstance().getAppData();
            // Only positive stored coordinates are used; otherwise lat and lng stay empty and
            // nothing is sent.
            if (appData.Latitude > 0 && appData.Longitude > 0) {
                lat = "" + appData.Latitude;
                lng = "" + appData.Longitude;
            }
        }
        int curTS = (int) (System.currentTimeMillis() / 1000);
        XLog.e("curTS -- " + curTS + ";" + _lastTS);
        if (UserUtils.hasLogined() && !Utils.textIsNull(lat) && !Utils.textIsNull(lng) && curTS - _lastTS >= 120) {
            _lastTS = curTS;

            Date curDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.CHINA);
            // The "H" pattern gives the hour 0–23 in the default time zone; 23 or 0–7 returns
            // here, so sends happen only from 8:00 to 22:59.
            int curHour = Integer.parseInt(sdf.format(curDate));
            if (curHour > 22 || curHour < 8)
                return;

            XLog.e("LocationUpdateReceiver begin - " + lat + "," + lng);

            Bundle bundle = new Bundle();
            bundle.putString("lat", lat);
            bundle.putString("lng", lng);
            // The request tag is the "lat,lng" string, which the success callback logs.
            HttpRequest.post(httpCallback, "user/savecoordinates", bundle, true, lat + "," + lng);
        }
    }

    ResponseCallBack httpCallback = new ResponseCallBack() {

        @Override
        public void start(String reqTag) {

        }

        @Override
        public void success(int respCode, String respMsg, String respData, String reqTag) {

            LogUtils.e("LocationUpdateReceiver Success - " + reqTag);
        }

        @Override
        public void fail(String msg, String reqTag) {

        }

    };
}
