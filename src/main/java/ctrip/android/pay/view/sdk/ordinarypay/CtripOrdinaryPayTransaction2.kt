/*
 * Validates a pay-order string, builds the payment cache from it, then starts the pay entry and
 * turns its outcome into a callback, an alert or a next screen. checkArgs has PayTask parse the
 * order and, only on success, initData fills mCacheBean, which doOperate later reads. In
 * doOperate, CRN or H5 orders open an external page and wait for a "sendNativePayCallback" event;
 * all other orders are dispatched on the entry's resultCode. Results reach the caller through
 * onPayCallback as JSON strings. initPaymentEntryModel can swap mCacheBean for a slimmer copy.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.pay.R
import ctrip.android.pay.business.initpay.IPayTask
import ctrip.android.pay.business.initpay.PayTask
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.PayFoundationSOTPClient
import ctrip.android.pay.foundation.server.model.PayMonitorError
import ctrip.android.pay.foundation.server.sotp.CtripPaySOTPClient
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayCommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayUbtLogUtil
import ctrip.android.pay.front.util.PayFrontUtil
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.utils.PayWriteLogError
import ctrip.android.pay.view.PayTypeFragmentUtil
import ctrip.android.pay.view.handle.PayEntryManager
import ctrip.android.service.clientinfo.ClientID
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.threadUtils.ThreadUtils

import java.util.HashMap

/**
 * 渠道的主体流程控制器
 */
class CtripOrdinaryPayTransaction2(private val mPayOrder: String?, private val onPayCallback: IPayCallback) : CtripOrdinaryPayTransaction(null, null), IPayTask {
    /**
     * Set in initData from the order JSON key "isClosePay"; stays false when the key is absent.
     */
    var isClosePay = false
    init {
        // The base class is built with nulls, so the callback is attached here instead; nothing is
        // attached when payWorker is null.
        payWorker?.mPayCallback = onPayCallback
    }

    /**
     * 校验参数，通过后初始化数据
     */
    override fun checkArgs(): Boolean {
        // When the PatchProxy hook reports the call as supported, its result replaces the method
        // body; the other methods use the same guard.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33689, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        var payTask = PayTask()
        // initData runs only when PayTask accepts the order, so a rejected order leaves mCacheBean
        // untouched.
        var calculate = payTask.checkArgs(mPayOrder)
        if (calculate) {
            initData(payTask)
        }
        return calculate
    }

    private fun initData(payTask: PayTask) {
        if (PatchProxy.proxy(arrayOf(payTask), this, changeQuickRedirect, false, 33690, arrayOf(PayTask::class.java), Void.TYPE).isSupported) {
            return
        }
        // caller defaults to 1 when the key is missing; an order with "caller": 2 sets
        // notFinishPayPage.
        val callerType = payTask.payOrderJson!!.optInt("caller", 1)
        PayUbtLogUtil.payLogTraceSource(callerType, payTask.orderId, payTask.requestId, payTask.merchantId)
        if (callerType == 2) {
            notFinishPayPage = true
        }
        // 初始化数据
        mCacheBean = PaymentCacheBean()
        // initCacheBean runs first, so the fields assigned below overwrite whatever it put into
        // the bean.
        payTask.initCacheBean(mCacheBean!!)

        mCacheBean?.caller = callerType
        isClosePay = payTask.payOrderJson!!.optBoolean("isClosePay", false)

        mCacheBean!!.apply {
            schemeModel = payTask.schemeModel
            // For non-scheme orders, isNeedCheckUrl is the inverse of "isH5Callback": isH5Callback
            // true gives false. appSource is also cleared.
            if (!schemeModel) {
                isNeedCheckUrl = !payTask.payOrderJson!!.optBoolean("isH5Callback", false)
                CtripPayInit.appSource = null
            }
            // An explicit "isNonMemberLogin" in the order wins even when false; only a missing key
            // falls back to PayCommonUtil.
            if (payTask.payOrderJson!!.has("isNonMemberLogin")) {
                orderInfoModel?.payOrderCommModel?.nonMemberLogin = payTask.payOrderJson!!.optBoolean("isNonMemberLogin")
            } else {
                orderInfoModel?.payOrderCommModel?.nonMemberLogin = PayCommonUtil.isNonMemberLogin()
            }

            uidToken = payTask.uidToken
        }
    }

    /**
     * 执行操作
     */
    override fun doOperate(activity: Activity) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 33691, arrayOf(Activity::class.java), Void.TYPE).isSupported) {
            return
        }
        startPayEntryActivity(activity, object : PayEntryManager.PayEntryRequestResultHandler {
            override fun onPayEntryRequestResultHandler(resultCode: Int, errorCode: Int, errorMsg: String?) {
                if (PatchProxy.proxy(arrayOf(resultCode, errorCode, errorMsg), this, changeQuickRedirect, false, 33694,
                        arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java), Void.TYPE).isSupported) {
                    return
                }
                // crn 或 h5 支付
                if (mCacheBean?.isCRNPay!! || mCacheBean?.isH5Pay == true) {
                    CtripEventCenter.getInstance().register(this, "sendNativePayCallback") { eventName, eventObject ->
                        ThreadUtils.runOnUiThread {
                            // Only this event name is handled, and the listener is removed on the
                            // first one, so each registration yields at most one callback.
                            if (eventName != "sendNativePayCallback") {
                                return@runOnUiThread
                            }
                            // 埋点
                            PayLogUtil.payLogDevTrace("o_pay_receive_crn_callback", eventObject?.toString() ?: "")
                            // 生成数据，返回数据
                            CtripEventCenter.getInstance().unregister(this, "sendNativePayCallback")
                            // stringData is the raw "result" string handed to onPayCallback. apply
                            // also parses it as a JSON map and copies sback, eback, fromUrl and
                            // rback into H5OrdinaryPayUrl, storing "" for a missing key, then
                            // marks it finished.
                            val stringData = eventObject.optString("result").apply {
                                val urlMap = JSON.parseObject(this, HashMap::class.java) as HashMap<String, String>

                                H5OrdinaryPayUrl.sback = urlMap["sback"] ?: ""
                                H5OrdinaryPayUrl.eback = urlMap["eback"] ?: ""
                                H5OrdinaryPayUrl.from = urlMap["fromUrl"] ?: ""
                                H5OrdinaryPayUrl.rback = urlMap["rback"] ?: ""
                                H5OrdinaryPayUrl.isFinish = true

                            }
                            onPayCallback.onCallback(stringData)
                        }
                    }
                    // If the page cannot be opened, the listener is removed and a scheme-open
                    // error carrying payLink is logged. onPayCallback is not called on that path.
                    var isActivitySuccess = false
                    if (mCacheBean?.isCRNPay == true) {
                        isActivitySuccess = PayTypeFragmentUtil.go2CRNPage(activity, mPayOrder, mCacheBean)
                    } else if (mCacheBean?.isH5Pay == true) {
                        isActivitySuccess = CtripPayInit.getCtripPayConfig()?.openUri(activity, mCacheBean?.payLink?:"", "") ?: false
                    }
                    if (!isActivitySuccess) {
                        CtripEventCenter.getInstance().unregister(this, "sendNativePayCallback")
                        PayFoundationSOTPClient.sendWriteLogRequset(
                            mCacheBean?.orderInfoModel?.payOrderCommModel?.payToken, "pay_prepay", PayWriteLogError.SCHEME_OPEN_ERROR.errorType, PayWriteLogError.SCHEME_OPEN_ERROR.errorMessage,
                            mCacheBean?.payLink ?: ""
                        )
                    }
                    // Returning here keeps CRN and H5 orders out of the resultCode dispatch below.
                    return
                }
                // Dispatch: 1 stores the error and reports -2; 6 shows a not-supported alert; 5
                // forces an app update; 2 shows the no-payment screen and logs a monitor error; 4
                // opens CtripOrdinaryPayActivity. Any other code does nothing.
                when (resultCode) {
                    1 -> {
                        mCacheBean!!.payResultModel.errorCode = errorCode
                        mCacheBean!!.payResultModel.errorMessage = errorMsg
                        // -2：网络失败
                        onPayCallback.onCallback(mCacheBean!!.payResultModel.getJsonObject(-2).toString())

                    }
                    6 -> {
                        PayFrontUtil.showDoubleAlert(PayResourcesUtil.getString(R.string.payV2_front_not_supported), mCacheBean, activity as FragmentActivity)
                    }

                    5 -> { //强制更新了APP
                        needAPPForceUpdate(activity, errorMsg!!)
                    }
                    2 -> {//无可用支付方式
                        PayHandle.goToNoPayTypeFragment(activity, mCacheBean, onPayCallback)
                        // orderId is string-concatenated, so a null orderId is sent as "null",
                        // while a null merchantId or requestId becomes "".
                        PayFoundationSOTPClient.sendMonitorErrorLogService(PayFoundationSOTPClient.buildPayMonitorErrorModel(
                                0,
                                mCacheBean?.orderInfoModel?.payOrderCommModel?.merchantId ?: "",
                                mCacheBean?.orderInfoModel?.payOrderCommModel?.requestId ?: "",
                                "" + mCacheBean?.orderInfoModel?.payOrderCommModel?.orderId,
                                PayMonitorError.PAY_NO_PAYMENT_WAYS,
                                "", "", ClientID.getClientID(), "", 2))

                    }
                    4 -> startPayTypeActivity(activity, CtripOrdinaryPayActivity::class.java)
                }
            }
        }, true)
    }

    /**
     * Replaces the cache with a fresh PaymentCacheBean that keeps only caller, the order comm
     * model and payResultModel, and also publishes that comm model to CtripPaySOTPClient. Does
     * nothing when there is no cache yet.
     */
    override fun initPaymentEntryModel() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33693, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        mCacheBean?:return
        PaymentCacheBean().apply {
            caller = mCacheBean!!.caller
            orderInfoModel?.payOrderCommModel = mCacheBean!!.orderInfoModel?.payOrderCommModel
            CtripPaySOTPClient.payOrderCommModel = mCacheBean!!.orderInfoModel?.payOrderCommModel
            payResultModel = mCacheBean!!.payResultModel
            // A null requestId is stored as "".
            orderInfoModel.payOrderCommModel.requestId = mCacheBean?.orderInfoModel?.payOrderCommModel?.requestId?:""
            // From here on mCacheBean is the new bean, and every other field of the old bean is
            // dropped.
            mCacheBean = this
        }
    }

    /**
     * 显示强制更新
     */
    fun needAPPForceUpdate(activity: Activity, errorInfo: String) {
        // Shows errorInfo in a one-button dialog; tapping the button reports the -3 result JSON
        // through onPayCallback.
        if (PatchProxy.proxy(arrayOf(activity, errorInfo), this, changeQuickRedirect, false, 33692, arrayOf(Activity::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // -3：取消支付
        AlertUtils.showSingleButtonExcute(activity as FragmentActivity?, errorInfo, "知道了", CtripDialogHandleEvent { onPayCallback.onCallback(mCacheBean!!.payResultModel.getJsonObject(-3).toString()) })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
