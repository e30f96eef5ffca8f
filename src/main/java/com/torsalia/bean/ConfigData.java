/*
 * Gson-mapped configuration: a version string plus lists of colours, models and cities, each
 * filled from its JSON key.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigData {
    @SerializedName("ver")
    public String Version;
    @SerializedName("color")
    public List<String> Colors;
    @SerializedName("model")
    public List<String> Models;
    @SerializedName("cities")
    public List<CityData> Cities;
}
