// Stand-in for the AMap services PoiResult: one page of places found by PoiSearch.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    /** The query this page answers. */
    public PoiSearch.Query getQuery() { return query; }

    public ArrayList<PoiItem> getPois() { return pois; }

    /** Cities suggested for a keyword found elsewhere: the shipped places lie in one city, so none. */
    public List<String> getSearchSuggestionCitys() { return new ArrayList<>(); }
}
