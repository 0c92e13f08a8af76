package ctrip.android.pay.foundation.server.creator

import ctrip.android.pay.foundation.init.CtripPayInit

/** Readies the pay SDK's server calls; they go through the app's HTTP client. */
object SOTPCreator {
    var isReady = false
        private set

    fun init() {
        isReady = CtripPayInit.getApplication() != null
    }
}
