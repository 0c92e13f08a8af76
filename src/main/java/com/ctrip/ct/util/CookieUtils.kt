package com.ctrip.ct.util

import android.text.TextUtils
import android.webkit.CookieManager
import com.ctrip.ct.config.CorpEngine

/**
 * The web view's cookies (CookieManager) for a URL and for the home location. A Kotlin object so
 * that Kotlin reads homeLocationCookie as a property and Java calls getHomeLocationCookie().
 */
object CookieUtils {

    @JvmStatic
    fun getCookiesByUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        return try {
            CookieManager.getInstance().getCookie(url) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    val homeLocationCookie: String
        get() = if (CorpEngine.homeLocation() == null) "" else getCookiesByUrl(CorpEngine.homeLocation().url)

    /** The value of one home-location cookie, or "". */
    @JvmStatic
    fun getValue(name: String): String {
        for (pair in homeLocationCookie.split(";")) {
            val eq = pair.indexOf('=')
            if (eq > 0 && pair.substring(0, eq).trim() == name) {
                return pair.substring(eq + 1).trim()
            }
        }
        return ""
    }
}
