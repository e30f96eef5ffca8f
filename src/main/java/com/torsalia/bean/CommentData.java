package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One comment entry: Type is "star", "radio" or "string", and Value holds its text.
 */
public class CommentData {
    @SerializedName("type")
    public String Type;
    @SerializedName("value")
    public String Value;
}
