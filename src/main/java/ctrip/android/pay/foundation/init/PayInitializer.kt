package ctrip.android.pay.foundation.init

import android.app.Application
import ctrip.android.bus.Bus
import ctrip.android.pay.business.bus.PaymentBusObject
import ctrip.android.pay.verifycomponent.bus.PayVerifyBusObject

/** Sets the pay SDK up at app start: CtripPayInit with the app's id, and the pay bus hosts. */
object PayInitializer {
    /** The app id the pay SDK is told (the same one the client id uses). */
    const val APP_ID = "5112"

    @JvmStatic
    fun init(application: Application?) {
        if (CtripPayInit.isInit) return
        CtripPayInit.init(application, APP_ID, "", "")
        application?.registerActivityLifecycleCallbacks(PayActivityStack)
        Bus.register(PayVerifyBusObject("paymentVerify"))
        Bus.register(PaymentBusObject())
        CtripPayInit.isInit = true
    }
}
