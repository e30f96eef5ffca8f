/*
 * Gson-mapped place split into province, city, county, town and village names. It builds two
 * comma-joined display strings from the lower three levels.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;
import com.torsalia.utils.Utils;

public class LocationData {
    @SerializedName("pid")
    public String PID;
    @SerializedName("provinceName")
    public String ProvinceName;
    @SerializedName("cityName")
    public String CityName;
    @SerializedName("countyName")
    public String CountyName;
    @SerializedName("townName")
    public String TownName;
    @SerializedName("villageName")
    public String VillageName;

    /**
     * Joins county, town and village, skipping empty ones. When the county is empty the leading
     * comma is cut: a town "T" and village "V" give "T,V".
     */
    public String FullName(){
        String name="";

        if(!Utils.textIsNull(CountyName)){
            name += CountyName;
        }
        if(!Utils.textIsNull(TownName)){
            name += ","+TownName;
        }
        if(!Utils.textIsNull(VillageName)){
            name += ","+VillageName;
        }
        if(name.startsWith(",")){
            name = name.substring(1);
        }

        return name;
    }

    /**
     * Leaves out the county unless town and village are both empty. In that case it returns
     * CountyName as is, which may be null.
     */
    public String ShortName(){

        String name="";

        if(!Utils.textIsNull(TownName)){
            name += TownName;
        }
        if(!Utils.textIsNull(VillageName)){
            name += ","+VillageName;
        }
        if(name.startsWith(",")){
            name = name.substring(1);
        }
        if(Utils.textIsNull(name)){
            name = CountyName;
        }

        return name;
    }
}
