// Stand-in for Tencent XGPush's XGPushConfig: keeps the settings the app makes.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
