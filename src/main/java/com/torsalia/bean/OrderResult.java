package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of orders. Next above 0 means a further page exists, and NextPage is its number.
 */
public class OrderResult {
    @SerializedName("list")
    public List<OrderData> list;
    @SerializedName("next")
    public int Next;
    @SerializedName("nextpage")
    public int NextPage;
}
