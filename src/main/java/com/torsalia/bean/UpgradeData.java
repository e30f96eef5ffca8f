/*
 * Gson-mapped upgrade record: install and update URLs, long and short version strings, a change
 * log and a name.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

public class UpgradeData {
    @SerializedName("installUrl")
    public String InstallUrl;
    @SerializedName("version")
    public String Version;
    @SerializedName("versionShort")
    public String VersionShort;
    @SerializedName("changelog")
    public String ChangeLog;
    @SerializedName("update_url")
    public String UpdateUrl;
    @SerializedName("name")
    public String Name;
}
