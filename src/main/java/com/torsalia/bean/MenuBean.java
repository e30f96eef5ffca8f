/*
 * Menu entry read from JSON, carrying a numeric id, key, titles, a view-type code and an image id.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class MenuBean {
    @SerializedName("uid")
    public  int uid;
    @SerializedName("key")
    public  String Key;
    @SerializedName("title")
    public  String Title;
    @SerializedName("subtitle")
    public  String SubTitle;
    @SerializedName("viewType")
    public  int ViewType;
    @SerializedName("imageId")
    public  int ImageId;
}
