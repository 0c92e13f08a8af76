package ctrip.android.pay.third

/** Where the pay SDK's third-pay part sends its traces. */
object PayUbtLog {
    interface UbtLog {
        fun logTrace(code: String?, map: Map<String, Any?>?)
    }

    var ubtLog: UbtLog? = null
}
