/*
 * Person record with name, phone and picture, all as Strings.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class SuperBean {
    @SerializedName("name")
    public  String Name;
    @SerializedName("phone")
    public  String Phone;
    @SerializedName("pic")
    public  String Picture;
}
