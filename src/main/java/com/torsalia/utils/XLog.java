package com.torsalia.utils;

import android.util.Log;

/**
 * Error-level logging that is written only while mAddLog is on.
 */
public class XLog {
    public static boolean mAddLog = false;
    private static final String TAG = "XLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (mAddLog) Log.e(tag, String.valueOf(msg));
    }
}
