/*
 * Gson-mapped counters of four ints and two strings. Some field names differ from their JSON keys:
 * CommentCount, for example, is filled from "time".
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class CounterResult {
    @SerializedName("precount")
    public int TodoCount;
    @SerializedName("ingcount")
    public int DoingCount;
    @SerializedName("time")
    public int CommentCount;

    @SerializedName("order")
    public int OrderCount;
    @SerializedName("money")
    public String MoneyCount;
    @SerializedName("comment")
    public String CommentSum;
}
