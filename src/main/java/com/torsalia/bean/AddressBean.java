/*
 * Address record filled by Gson from the JSON keys in the annotations. It builds a comma-joined
 * area label from the area names, optionally followed by the street address.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressBean {
    @SerializedName("address")
    public String Address;
    @SerializedName("areaId")
    public String AreaId;
    @SerializedName("areaNames")
    public List<String> AreaNames;
    @SerializedName("contact_name")
    public String ContactName;
    @SerializedName("contact_phone")
    public String ContactPhone;
    @SerializedName("addrBrief")
    public String addrBrief;
    @SerializedName("addrDesc")
    public String addrDesc;
    @SerializedName("gdType")
    public  String gdType;
    @SerializedName("lng")
    public  int lng;
    @SerializedName("lat")
    public  int lat;

    /**
     * Joins the area label and Address with a comma, e.g. ["A","B"] and "X" give "A,B,X". With no
     * area names it gives "X", and with both null it gives "".
     */
    public String AreaFullName(){
        String ret = AreaScopeName();

        if( ret.length() > 0)
            ret += ",";

        if( Address != null)
            ret += Address;
        return ret;
    }

    public String AreaScopeName(){
        String ret = "";
        if( AreaNames != null){
            for(String val : AreaNames){
                ret += val+",";
            }
        }
        // Drops the comma appended after the last name, e.g. "A,B," becomes "A,B".
        if( ret.length() > 0 )
            ret = ret.substring(0, ret.length()-",".length());
        return ret;
    }
}
