/*
 * Combines a name, phone and total with a nested SuperBean under "super" and a list of ProductBean
 * under "item".
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuperInfoBean {
    @SerializedName("name")
    public  String Name;
    @SerializedName("phone")
    public  String Phone;
    @SerializedName("total")
    public  String Total;
    @SerializedName("super")
    public SuperBean Info;
    @SerializedName("item")
    public List<ProductBean> Items;
}
