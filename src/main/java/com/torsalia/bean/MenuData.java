/*
 * Gson-mapped menu entry: an image resource id, a key, a title and a subtitle.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class MenuData {
    @SerializedName("imageId")
    public int ImageId;
    @SerializedName("key")
    public String Key;
    @SerializedName("title")
    public String Title;
    @SerializedName("subtitle")
    public String SubTitle;
}
