// Stand-in for xUtils 2's LogUtils: logs through android.util.Log, tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        String cls = new Throwable().getStackTrace()[1].getClassName();
        Log.e(cls.substring(cls.lastIndexOf('.') + 1), String.valueOf(msg));
    }
}
