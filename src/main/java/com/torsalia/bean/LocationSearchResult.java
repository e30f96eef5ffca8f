package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Gson wrapper for the "items" array of a location search.
 */
public class LocationSearchResult {
    @SerializedName("items")
    public List<LocationData> Items;
}
