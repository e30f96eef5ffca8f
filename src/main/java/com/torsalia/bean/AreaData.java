/*
 * Gson-mapped area with an id and a name.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class AreaData {
    @SerializedName("id")
    public String ID;
    @SerializedName("name")
    public String Name;
}
