/*
 * Product line read from JSON; every field, including price and total, is kept as a String.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class ProductBean {
    @SerializedName("pid")
    public  String Pid;
    @SerializedName("name")
    public  String Name;
    @SerializedName("number")
    public  String Number;
    @SerializedName("price")
    public  String Price;
    @SerializedName("total")
    public  String Total;
}
