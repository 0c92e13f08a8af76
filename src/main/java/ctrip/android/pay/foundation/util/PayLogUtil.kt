/*
 * Writes pay traces to the Android debug log under one tag, prefixing each with its kind: dev,
 * trace, page, action or exception. getTraceExt builds the shared order fields for trace maps from
 * a PayOrderCommModel.
 */
package ctrip.android.pay.foundation.util

import android.util.Log
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel

/**
 * Pay telemetry: every trace is written to the local log (tag "PayLog").
 */
object PayLogUtil {
    private const val TAG = "PayLog"

    @JvmStatic
    @JvmOverloads
    fun payLogDevTrace(code: String?, message: String? = "") {
        Log.d(TAG, "dev $code $message")
    }

    @JvmStatic
    fun logDevTrace(code: String?, map: Map<String, Any?>?) {
        Log.d(TAG, "dev $code $map")
    }

    @JvmStatic
    fun logTrace(code: String?, map: Map<String, Any?>?) {
        Log.d(TAG, "trace $code $map")
    }

    @JvmStatic
    fun logPage(code: String?, map: Map<String, Any?>?) {
        Log.d(TAG, "page $code $map")
    }

    @JvmStatic
    fun logAction(code: String?, orderId: Long, requestId: String?, merchantId: String?) {
        Log.d(TAG, "action $code orderId=$orderId requestId=$requestId merchantId=$merchantId")
    }

    @JvmStatic
    fun logExceptionWithDevTrace(e: Throwable?, code: String?) {
        // Passing e makes Log append its stack trace; a null e logs only the text.
        Log.d(TAG, "exception $code", e)
    }

    /** The order's ids as trace fields; always a HashMap (callers cast it). */
    @JvmStatic
    fun getTraceExt(model: PayOrderCommModel?): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        // Every value is a string: orderId 1234 becomes "1234", and a null model gives "" for all
        // four keys.
        map["orderId"] = model?.orderId?.toString() ?: ""
        map["requestId"] = model?.requestId ?: ""
        map["merchantId"] = model?.merchantId ?: ""
        map["payToken"] = model?.payToken ?: ""
        return map
    }
}
