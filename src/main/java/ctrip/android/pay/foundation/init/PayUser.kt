package ctrip.android.pay.foundation.init

import ctrip.android.bus.Bus

/** The logged-in user as the host app tells it (Bus "login/getUserID"); null when nobody is logged in. */
object PayUser {
    @JvmStatic
    fun getUserId(): String? = Bus.callData(CtripPayInit.getApplication(), "login/getUserID") as? String
}
