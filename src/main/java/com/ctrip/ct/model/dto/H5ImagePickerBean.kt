package com.ctrip.ct.model.dto

/** A page's imagePicker request: its callback and the CameraOption fields. */
data class H5ImagePickerBean(
    var callback: String? = null,
    var source: Int = 0,
    var quality: Int = 80,
    var device: Int = 0,
    var allowEdit: Boolean = false,
    var encoding: String? = null,
    var upload: String? = null,
    var size: Size = Size()
) {
    data class Size(var width: Int = 0, var height: Int = 0)
}
