/*
 * Gson wrapper for a list of GroupData read from the "items" key.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupResult {
    @SerializedName("items")
    public List<GroupData> Items;
}
