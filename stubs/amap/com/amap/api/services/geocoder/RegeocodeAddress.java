// Stand-in for the AMap services RegeocodeAddress: the address parts of a reverse-geocoded place.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {
    private final Places place;

    RegeocodeAddress(Places place) { this.place = place; }

    public String getFormatAddress() {
        return place.province + place.city + place.district + place.township + place.address + place.name;
    }

    public String getProvince() { return place.province; }
    public String getCity() { return place.city; }
    public String getDistrict() { return place.district; }
    public String getTownship() { return place.township; }
}
