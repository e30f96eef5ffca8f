/*
 * Receiver that hands every intent to customAction and then, for connectivity changes, to one of
 * two overridable hooks that by default only log.
 */
package com.torsalia.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lidroid.xutils.util.LogUtils;

public class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Empty hook for subclasses; it runs for every received intent, before the connectivity check.
     */
    public void customAction(Context context, Intent intent) {

    }

    public void hadNetworkAction() {
        LogUtils.e("hadNetworkAction");
    }

    public void noNetworkAction() {
        LogUtils.e("noNetworkAction");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent ends handling before any hook runs.
        if (context == null || intent == null)
            return;
        customAction(context, intent);
        // A connectivity change calls noNetworkAction when no network is left, else
        // hadNetworkAction.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
                noNetworkAction();
            else
                hadNetworkAction();
        }
    }
}
