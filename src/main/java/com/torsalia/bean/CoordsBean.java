/*
 * Latitude/longitude pair read from hyphenated JSON keys.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class CoordsBean {
    @SerializedName("COORDS-LAT")
    public double latitude;
    @SerializedName("COORDS-LNG")
    public double longitude;
}
