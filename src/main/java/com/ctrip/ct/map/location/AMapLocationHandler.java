package com.ctrip.ct.map.location;

/**
 * Leoma "DeviceApp.amap_location": the same locate as geo_location, asked for by the pages that
 * draw on an AMap map.
 */
public class AMapLocationHandler extends GeoLocationHandler {
}
