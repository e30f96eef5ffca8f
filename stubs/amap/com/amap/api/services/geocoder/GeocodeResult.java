// Stand-in for the AMap services GeocodeResult: the (unused here) answer of forward geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
