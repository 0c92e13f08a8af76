package ctrip.android.pay.foundation.http

/** Values every pay request carries. */
object PayHttpServerHelper {
    @JvmStatic
    var keyGUID: String = ""
}
