/*
 * Describes one pay service call, which is filled in step by step through Builder and fixed by
 * build(). Each property is copied once from the builder, so changing the builder afterwards does
 * not reach a request already built. path joins the number code and the service code:
 * serviceNumCode "12345" with serviceCode "pay" gives "/restapi/soa2/12345/pay", and with neither
 * set the result is "/restapi/soa2//".
 */
package ctrip.android.pay.foundation.http

import ctrip.android.pay.foundation.listener.LoadingProgressListener

/** One pay service call: the service's name and number, the request body and the answer's class. */
class PayRequest private constructor(builder: Builder) {
    val serviceCode: String = builder.serviceCode
    val serviceNumCode: String = builder.serviceNumCode
    val bodyData: Any? = builder.bodyData
    /**
     * Null unless responseClass() was called; PayNetworkClient then parses the answer as Any.
     */
    val responseClass: Class<*>? = builder.responseClass
    val payLoading: PayLoading? = builder.payLoading

    /** The path of the service on the pay gateway. */
    val path: String
        get() = "/restapi/soa2/$serviceNumCode/$serviceCode"

    /**
     * A null listener, or no PayLoading at all, means no progress indicator is shown.
     */
    class PayLoading(val loadingProgressListener: LoadingProgressListener? = null)

    class Builder {
        internal var serviceCode = ""
        internal var serviceNumCode = ""
        internal var bodyData: Any? = null
        internal var responseClass: Class<*>? = null
        internal var payLoading: PayLoading? = null

        fun serviceCode(code: String) = apply { serviceCode = code }
        fun serviceNumCode(code: String) = apply { serviceNumCode = code }
        fun setBodyData(data: Any?) = apply { bodyData = data }
        fun responseClass(clazz: Class<*>) = apply { responseClass = clazz }
        fun setPayLoading(loading: PayLoading?) = apply { payLoading = loading }
        fun build() = PayRequest(this)
    }
}
