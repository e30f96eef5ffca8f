/*
 * Gson-mapped group with an id, a list of name parts and two int values, plus a joined display
 * name.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupData {
    @SerializedName("id")
    public String ID;
    @SerializedName("name")
    public List<String> Names;
    @SerializedName("go")
    public int GO;
    @SerializedName("to")
    public int TO;

    /**
     * Joins the non-empty parts with commas, for example ["A", "", "B"] gives "A,B". A null or
     * empty list gives "".
     */
    public String FullName(){
        String retVal = "";
        if (Names != null && Names.size() > 0) {
            for (String str : Names) {
                if (str == null || str.length() <= 0) {
                    continue;
                }

                retVal += "," + str;
            }

            if (retVal.startsWith(",")) {
                retVal = retVal.substring(",".length());
            }
        }

        return retVal;
    }
}
