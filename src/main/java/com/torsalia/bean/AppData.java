package com.torsalia.bean;

/**
 * Device, app and last-known location data kept by BaseApplication and sent as request headers.
 */
public class AppData {
    public String OS;
    public String OSVersion;
    public String Model;
    public String ApplicationId;
    public String ApiVersion;
    public String AppVersion;
    public int AppVersionCode;
    public int ScreenWidth;
    public int ScreenHeight;

    public double Latitude;
    public double Longitude;
    public String LocationCity;
    public String LocationAddress;
    public String LocationDistrict;
    public String LocationProvince;
    public String LocationTownship;
}
