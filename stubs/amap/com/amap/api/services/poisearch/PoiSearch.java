// Stand-in for the AMap services PoiSearch: nearby search over the shipped places (inside the bound,
// matching keyword and type, paged), answered asynchronously.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword, type;
        int pageSize = 20, pageNum = 0;

        public Query(String keyword, String type) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
        }

        public void setPageSize(int size) { pageSize = size; }
        public void setPageNum(int num) { pageNum = num; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setBound(SearchBound bound) { this.bound = bound; }
    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        Places.answer(() -> {
            PoiResult r = search(q, b);
            return () -> { if (l != null) l.onPoiSearched(r, 0); };
        });
    }

    private static PoiResult search(Query q, SearchBound b) {
        List<Places> hits = new ArrayList<>();
        for (Places p : Places.ALL) {
            if (b != null && dist(b, p) > b.radius) continue;
            if (!q.keyword.isEmpty() && !p.name.contains(q.keyword) && !p.address.contains(q.keyword)) continue;
            if (typeMatches(q.type, p.type)) hits.add(p);
        }
        if (b != null && b.distanceSort) hits.sort(Comparator.comparingDouble(p -> dist(b, p)));
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = q.pageNum * q.pageSize; i >= 0 && i < hits.size() && page.size() < q.pageSize; i++) {
            Places p = hits.get(i);
            page.add(new PoiItem(new LatLonPoint(p.lat, p.lng), p.name, p.address, p.type));
        }
        return new PoiResult(q, page);
    }

    private static boolean typeMatches(String types, String placeType) {
        if (types.isEmpty()) return true;
        for (String t : types.split("\\|")) {
            if (!t.isEmpty() && placeType.contains(t)) return true;
        }
        return false;
    }

    private static double dist(SearchBound b, Places p) {
        return Places.distance(b.center.getLatitude(), b.center.getLongitude(), p.lat, p.lng);
    }
}
