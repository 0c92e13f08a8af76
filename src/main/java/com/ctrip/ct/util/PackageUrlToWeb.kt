package com.ctrip.ct.util

import com.ctrip.ct.config.CorpEngine

/** The web address a package flavor opens instead of the login page: the home location. */
object PackageUrlToWeb {
    fun currentUrl(): String = CorpEngine.homeLocation()?.getUrl() ?: ""
}
