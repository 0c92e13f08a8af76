/*
 * Holds one scheme's package and app names, and whether to show a dialog.
 */
package com.ctrip.ct.mobileconfig

data class SchemeDetail(
        var schema: String?,
        var pkgName: String?,
        var appName: String?,
        var appNameEn: String?,
        var needDialog: Boolean? = true
)
