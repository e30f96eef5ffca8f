// Stand-in for the AMap services PoiResult: one page of places found by PoiSearch.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) { this.pois = pois; }

    public ArrayList<PoiItem> getPois() { return pois; }

    /** Cities suggested for a keyword found elsewhere: the shipped places lie in one city, so none. */
    public List<String> getSearchSuggestionCitys() { return new ArrayList<>(); }
}
