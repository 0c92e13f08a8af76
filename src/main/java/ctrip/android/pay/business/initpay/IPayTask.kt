package ctrip.android.pay.business.initpay

import android.app.Activity

/** A pay task: checks its arguments, then runs from an activity. */
interface IPayTask {
    fun checkArgs(): Boolean
    fun doOperate(activity: Activity)
}
