package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One city of the server configuration. Short is its plate prefix, shared by cities of a province.
 */
public class CityData {
    @SerializedName("name")
    public String Name;
    @SerializedName("short")
    public String Short;
}
