package ctrip.android.pay.view.utils

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.third.PayUbtLog

/** Third-pay traces go to the pay log. */
class PayUBTLogImpl : PayUbtLog.UbtLog {
    override fun logTrace(code: String?, map: Map<String, Any?>?) {
        PayLogUtil.logTrace(code, map)
    }
}
