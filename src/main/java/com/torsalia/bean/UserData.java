/*
 * Gson-mapped user profile: identity, contact and area fields, avatar and vehicle image fields in
 * several sizes, a push token and a list of AreaData. It also builds display forms of the name and
 * phone.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;
import com.torsalia.utils.CST;

import java.util.List;

public class UserData {
    @SerializedName("id")
    public String Id;
    @SerializedName("name")
    public String Name;
    @SerializedName("gender")
    public int Gender;
    @SerializedName("phone")
    public String Phone;
    @SerializedName("areaid")
    public String AreaId;
    @SerializedName("areaname")
    public String AreaName;
    @SerializedName("type")
    public int Type;
    @SerializedName("code")
    public String Code;

    @SerializedName("avatarimage")
    public String AvatarImage;
    @SerializedName("avatarimage_small")
    public String AvatarImageSmall;
    @SerializedName("avatarimage_big")
    public String AvatarImageBig;

    @SerializedName("status")
    public int Status;

    @SerializedName("address")
    public String Address;
    @SerializedName("plate")
    public String TruckPlate;
    @SerializedName("model")
    public String TruckModel;
    @SerializedName("idimage")
    public String IDImage;
    @SerializedName("jZImage")
    public String JZImage;
    @SerializedName("xSZImage")
    public String XSZImage;
    @SerializedName("note")
    public String Note;

    @SerializedName("frontImage")
    public String FrontImage;
    @SerializedName("sideImage")
    public String SideImage;

    @SerializedName("pushtoken")
    public String PushToken;

    /**
     * Filled from the "areadesc" key, whose objects map to AreaData's id and name.
     */
    @SerializedName("areadesc")
    public List<AreaData> Areas;

    /**
     * Only CST.GENDER_MALE gives the male title, and every other value gives the female one.
     */
    public String GenderName() {
        return (Gender == CST.GENDER_MALE ? "先生" : "女士");
    }

    /**
     * The name is followed directly by the gender title, with no space. An empty or null name
     * gives "" rather than the title alone.
     */
    public String FullName() {
        String fullName = "";
        if (Name != null && Name.length() > 0) {
            fullName += Name;
            fullName += GenderName();
        }

        return fullName;
    }

    /**
     * The phone for display with its middle four digits hidden, e.g. "13812345678" gives
     * "138****5678". Numbers of another length are shown as they are; a null phone gives "".
     */
    public String phoneDisplay() {
        if (Phone == null) return "";
        if (Phone.length() != 11) return Phone;
        return Phone.substring(0, 3) + "****" + Phone.substring(7);
    }
}
