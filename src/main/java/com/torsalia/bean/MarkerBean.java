/*
 * Map marker read from JSON: coordinates plus title, subtitle, address, mobile and note text for
 * display.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class MarkerBean {
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("title")
    public  String title;
    @SerializedName("subtitle")
    public  String subtitle;
    @SerializedName("address")
    public  String address;
    @SerializedName("mobile")
    public  String mobile;
    @SerializedName("note")
    public  String note;
}
