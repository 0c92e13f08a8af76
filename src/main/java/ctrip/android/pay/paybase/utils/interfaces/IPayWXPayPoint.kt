package ctrip.android.pay.paybase.utils.interfaces

import android.content.Context

/** WeChat pay-score authorisation, plugged in by the host app. */
interface IPayWXPayPoint {
    fun startFetchWXInfo(context: Context?)
}
