package ctrip.android.pay.foundation.init

import ctrip.foundation.config.AppInfoConfig

/** The logged-in user as the app holds it (set by the H5 login); empty when nobody is logged in. */
object PayUser {
    @JvmStatic
    fun getUserId(): String? = AppInfoConfig.getUserId()
}
