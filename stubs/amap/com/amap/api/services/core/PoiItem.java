// Stand-in for the AMap services PoiItem: one place found by a nearby search.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title, snippet, typeDes;

    public PoiItem(LatLonPoint point, String title, String snippet, String typeDes) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
    }

    public LatLonPoint getLatLonPoint() { return point; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getTypeDes() { return typeDes; }
}
