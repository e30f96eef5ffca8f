package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Gson wrapper for the "items" array of comment entries.
 */
public class CommentResult {
    @SerializedName("items")
    public List<CommentData> items;
}
