// Stand-in for the AMap services GeocodeSearch: reverse geocoding answered from the nearest shipped place.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) { listener = l; }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        Places.answer(() -> {
            Places p = Places.nearest(query.point.getLatitude(), query.point.getLongitude());
            RegeocodeResult r = new RegeocodeResult(new RegeocodeAddress(p));
            return () -> { if (l != null) l.onRegeocodeSearched(r, 0); };
        });
    }
}
