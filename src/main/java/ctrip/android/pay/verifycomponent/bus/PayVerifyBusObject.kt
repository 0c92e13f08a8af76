/*
 * Routes bus requests for the payment-verify component by bizName. A synchronous
 * "paymentVerify/showPasswordControl" call opens password entry through CTPVerifyManager. An
 * asynchronous "paymentVerify/setPasswordInfo" call starts the set-password flow through
 * PaySetPasswordManager, and its result returns through the bus listener. Other names and both URL
 * jobs do nothing; the vararg params pass through unchanged, so their order and types form the
 * contract with callers.
 */
package ctrip.android.pay.verifycomponent.bus

import android.app.Activity
import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback
import ctrip.android.pay.verifycomponent.setpassword.PaySetPasswordManager
import ctrip.android.pay.verifycomponent.verifyV2.CTPVerifyManager
import org.json.JSONObject

/**
 * 验密组件 总线调用
 */
class PayVerifyBusObject(host: String) : BusObject(host) {
    override fun doDataJob(context: Context?, bizName: String?, vararg params: Any?): Any? {
        // When a Robust patch handles this call, its result is returned in place of the routing
        // below.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, bizName, params), this, changeQuickRedirect, false, 31788, arrayOf(Context::class.java, String::class.java, Array<out Any?>::class.java), Any::class.java)
        if (proxyResult.isSupported) {
            return proxyResult.result
        }
        // A handled name returns Unit and any other name returns null, so a non-null result marks
        // a recognised request.
        if ("paymentVerify/showPasswordControl".equals(bizName)) {
            showPasswordControl(context, *params)
            return Unit
        }
        return null
    }

    override fun doAsyncDataJob(context: Context?, bizName: String?, callback: AsyncCallResultListener?, vararg params: Any?) {
        if (PatchProxy.proxy(arrayOf(context, bizName, callback, params), this, changeQuickRedirect, false, 31787, arrayOf(Context::class.java, String::class.java, AsyncCallResultListener::class.java, Array<out Any?>::class.java), Void.TYPE).isSupported) {
            return
        }
        // For any other name the method returns without calling callback, so that caller gets no
        // reply.
        if ("paymentVerify/setPasswordInfo".equals(bizName)) {
            setPasswordInfo(context, callback, *params)
        }
    }

    /**
     * URL-based requests are not routed: this async version never calls back, and doURLJob returns
     * null.
     */
    override fun doAsyncURLJob(context: Context?, bizName: String?, callback: AsyncCallResultListener?) {
    }

    override fun doURLJob(context: Context?, bizName: String?): Any? {
        return null
    }

    /**
     * 调起设置密码页面
     */
    fun setPasswordInfo(context: Context?, listener: AsyncCallResultListener?, vararg params: Any?) {
        if (PatchProxy.proxy(arrayOf(context, listener, params), this, changeQuickRedirect, false, 31790,
                        arrayOf(Context::class.java, AsyncCallResultListener::class.java, Array<Any?>::class.java), Void.TYPE).isSupported) {
            return
        }
        // params are spread into getInstance exactly as received. Each result string from the
        // set-password flow is forwarded to listener with an empty first argument, and a null
        // listener drops it. A context that is not an Activity is passed to startSetPassword as
        // null.
        PaySetPasswordManager.getInstance(
            object : IPayCallback {
                override fun onCallback(data: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 31791, arrayOf(String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    listener?.asyncCallResult("", data)
                }
            },
            *params
        ).startSetPassword(context as? Activity)
    }

    /**
     * 密码输入弹框
     *
     * @param context
     * @param param 第一个为ctripPayVerifyModel 第二个为 ICtripPayVerifyResultCallback
     */
    fun showPasswordControl(context: Context?, vararg param: Any?) {
        if (PatchProxy.proxy(arrayOf(context, param), this, changeQuickRedirect, false, 31789, arrayOf(Context::class.java, Array<out Any?>::class.java), Void.TYPE).isSupported) {
            return
        }
        // Fewer than two params, a first item that is not a JSONObject or a second that is not an
        // ICtripPayVerifyResultCallback makes the call do nothing, and extra params are ignored.
        // Example: (model, callback) starts verification, while (callback, model) does nothing.
        if (param.size >= 2) {
            val ctripPayVerifyModel = param[0] as? JSONObject
            val callback = param[1] as? ICtripPayVerifyResultCallback
            if (ctripPayVerifyModel != null && callback != null) {
                CTPVerifyManager.getInstance(ctripPayVerifyModel, callback).startVerify(context as? Activity)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
