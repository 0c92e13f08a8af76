package com.ctrip.ct.model.dto

/**
 * How a page wants a picture taken or picked: source 0/2 album, 1 camera; JPEG quality; the
 * upload api ("" answers the picture as data); whether it may be edited; the size to fit.
 */
data class CameraOption(
    var quality: Int = 80,
    var source: Int = 0,
    var device: Int = 0,
    var isAllowEdit: Boolean = false,
    var encoding: String? = null,
    var upload: String? = null,
    var width: Int = 0,
    var height: Int = 0
)
