package com.ctrip.ct.map.model

/** The map gateway's reverse-geocoding answer, as its "responseData" holds it. */
data class CorpReverseGeoCodeResult(var status: Int? = null, var result: ReverseGeoCodeResult? = null)

data class ReverseGeoCodeLocation(var lat: Double? = null, var lng: Double? = null)

data class ReverseGeoCodeAddress(
    var country: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var street: String? = null,
    var street_number: String? = null,
    var adcode: String? = null
)

data class ReverseGeoCodePoiRegion(var name: String? = null, var tag: String? = null, var direction_desc: String? = null)

/** A recommended pick-up or drop-off point near a place (a plain bean: fastjson builds it by its setters). */
class RecommendRideAddress {
    var name: String? = null
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var distance: Int? = null
}
