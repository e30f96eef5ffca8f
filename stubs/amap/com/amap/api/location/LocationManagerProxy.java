// Stand-in for the AMap location SDK's LocationManagerProxy: fixes from Android's own LocationManager,
// "lbs" = network positioning, plus GPS while setGpsEnable(true); delivered on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager lm;
    private final Map<AMapLocationListener, Request> requests = new HashMap<>();
    private boolean gps;

    private LocationManagerProxy(Context ctx) {
        lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context ctx) {
        return new LocationManagerProxy(ctx);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        Request r = new Request(provider, minTime, minDistance, listener);
        requests.put(listener, r);
        r.start(true);
    }

    public void setGpsEnable(boolean enable) {
        if (gps == enable) return;
        gps = enable;
        for (Request r : requests.values()) {
            lm.removeUpdates(r);
            r.start(false);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request r = requests.remove(listener);
        if (r != null) lm.removeUpdates(r);
    }

    public void destroy() {
        for (Request r : requests.values()) lm.removeUpdates(r);
        requests.clear();
    }

    private class Request implements LocationListener {
        final String provider;
        final long minTime;
        final float minDistance;
        final AMapLocationListener target;

        Request(String provider, long minTime, float minDistance, AMapLocationListener target) {
            this.provider = provider;
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.target = target;
        }

        void start(boolean withLastKnown) {
            List<String> use = new ArrayList<>();
            if (gps || LocationManager.GPS_PROVIDER.equals(provider)) use.add(LocationManager.GPS_PROVIDER);
            if (!LocationManager.GPS_PROVIDER.equals(provider)) use.add(LocationManager.NETWORK_PROVIDER);
            use.retainAll(lm.getAllProviders());
            Location last = null;
            for (String p : use) {
                try {
                    lm.requestLocationUpdates(p, minTime, minDistance, this, Looper.getMainLooper());
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or provider: no fixes from it
                }
            }
            if (withLastKnown && last != null) {
                final Location fix = last;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (requests.get(target) == this) onLocationChanged(fix);
                });
            }
        }

        /**
         * Each fix is wrapped as a plain AMapLocation with no city or address data, unlike the
         * SDK, whose fixes carry those.
         */
        @Override public void onLocationChanged(Location l) { target.onLocationChanged(new AMapLocation(l)); }
        @Override public void onStatusChanged(String p, int status, Bundle extras) { target.onStatusChanged(p, status, extras); }
        @Override public void onProviderEnabled(String p) { target.onProviderEnabled(p); }
        @Override public void onProviderDisabled(String p) { target.onProviderDisabled(p); }
    }
}
