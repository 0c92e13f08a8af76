package ctrip.android.pay.business.viewmodel

/** The ids every pay trace carries. */
class LogTraceViewModel(val orderId: Long, val requestId: String?, val merchantId: String?, val payToken: String?)
