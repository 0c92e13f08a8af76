package ctrip.android.pay.view.hybrid.job

import android.app.Activity
import ctrip.android.bus.Bus
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback
import org.json.JSONObject

/** The pages' (H5) "verify the payer" job: the password check of the verify component. */
class StartVerifyJob(private val activity: Activity?) {
    fun doJob(params: JSONObject?, callback: ICtripPayVerifyResultCallback?) {
        Bus.callData(activity, "paymentVerify/showPasswordControl", params ?: JSONObject(),
            callback ?: object : ICtripPayVerifyResultCallback {
                override fun onVerifyResult(result: JSONObject) {}
            })
    }
}
