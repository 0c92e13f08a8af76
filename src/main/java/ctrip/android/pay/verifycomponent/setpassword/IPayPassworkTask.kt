package ctrip.android.pay.verifycomponent.setpassword

import ctrip.android.pay.foundation.activity.CtripPayActivity2

/** A password task: checks its parameters, then runs in a [CtripPayActivity2]. */
interface IPayPassworkTask<T> : CtripPayActivity2.Task {
    fun checkParams(params: T?): Boolean
}
