/*
 * Holds the title, text and icon resource for one permission rationale.
 */
package com.ctrip.ct.permission

data class PermissionRationaleModel(var title: String, var content: String, var iconRes: Int)
