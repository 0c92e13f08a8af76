package ctrip.android.pay.paybase.utils.hybrid

import java.util.concurrent.ConcurrentHashMap

/** Callbacks waiting for an answer from another page or app, by key (e.g. "wechat_pay_points"). */
object PayCQIManager {
    private val callbacks = ConcurrentHashMap<String, Any>()

    fun register(key: String, callback: Any) {
        callbacks[key] = callback
    }

    fun unRegister(key: String) {
        callbacks.remove(key)
    }

    fun get(key: String): Any? = callbacks[key]
}
