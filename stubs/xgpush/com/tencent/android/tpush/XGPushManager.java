// Stand-in for Tencent XGPush's XGPushManager: no push service is reached; registering an account
// (or "*" to unbind it) answers on the main thread with a device token derived from app and account.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.MessageDigest;

public class XGPushManager {
    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final String token;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((context.getPackageName() + "/" + account).getBytes("UTF-8")))
                sb.append(String.format("%02x", b));
            token = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (XGPushConfig.debug) Log.d("XGPush", "register " + account + " -> " + token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(token, 0);
            }
        });
    }
}
