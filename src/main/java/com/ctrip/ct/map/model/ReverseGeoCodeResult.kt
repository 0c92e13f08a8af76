/*
 * Holds one reverse-geocoding result; every field is nullable and mutable, so any part may be
 * missing.
 */
package com.ctrip.ct.map.model

data class ReverseGeoCodeResult(
    var location: ReverseGeoCodeLocation?,
    var formatted_address: String?,
    var business: String?,
    var addressComponent: ReverseGeoCodeAddress?,
    var poiRegions: List<ReverseGeoCodePoiRegion>?,
    var sematic_description: String?,
    var cityCode: Int?
)
