// Stand-in for the AMap services PoiItemDetail: named by OnPoiSearchListener; no detail search is made here.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
