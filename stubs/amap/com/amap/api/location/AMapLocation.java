// Stand-in for the AMap location SDK's AMapLocation: an Android Location handed to AMapLocationListener.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location l) {
        super(l);
    }
}
