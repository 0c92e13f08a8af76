/*
 * Reacts to the result of a payment submit request and steers the payment flow that follows it.
 * onSucceed may play a success animation or toast on the top half-screen fragment, then calls
 * processSuccess. processSuccess hands off to the PayTransationWorker and ends in
 * handleAfterPaySuccess, which leads to a third-party jump, a large-remittance page or
 * doSuccessTask. onFailed passes the error to the worker together with a PayFailProcessor, whose
 * error-code switch can start risk control, 3DS, face verification, a bank prompt or a reload.
 * State lives in the passed IPayInterceptor.Data, mainly its paymentCacheBean, plus the worker,
 * face verifier and dialog kept here. Every method first offers its call to PatchProxy and skips
 * its own body when the proxy reports it as supported.
 */
package ctrip.android.pay.submit

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ctrip.payV2.facelive.CommonResponse
import androidx.fragment.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.util.PayCardUtil
import ctrip.android.pay.business.bankcard.constant.HalfFragmentTag
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.dialog.util.PayCustomDialogUtil
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.risk.IExcuteBlockProcess
import ctrip.android.pay.business.utils.LogTraceUtil
import ctrip.android.pay.business.utils.PayBusinessUtil
import ctrip.android.pay.business.utils.PayCallUtil
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.http.model.GuideInfo
import ctrip.android.pay.http.model.SubmitPaymentResponse
import ctrip.android.pay.interceptor.IPayInterceptor
import ctrip.android.pay.success.SuccessProcess
import ctrip.android.pay.success.task.DiscountOrSaveCardTask
import ctrip.android.pay.verify.PayFaceVerify
import ctrip.android.pay.verify.ThreeDSVerify
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.component.IProcessPayFail
import ctrip.android.pay.view.fragment.PayCurrencySelectFragment
import ctrip.android.pay.view.interpolator.ThirdPayInterpolator
import ctrip.android.pay.view.interpolator.UnionPayInterpolator
import ctrip.android.pay.view.sdk.base.PayTransationWorker
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity
import ctrip.android.pay.view.utils.OrdinaryPayThirdUtils
import ctrip.android.pay.view.utils.PaySubmitUtil
import ctrip.android.pay.view.utils.getTopHalfScreenFragment
import ctrip.android.pay.view.utils.go2RiskPage
import ctrip.android.pay.view.viewholder.SelfPayTypeViewHolder
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.crouter.CTRouter
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.HashMap
import org.json.JSONObject

/**
 * ordinaryPayData may be null, and nearly every access to it is null-safe, so with null data most
 * steps do nothing. continuePaycallback is invoked, always with true, only from
 * mExcuteBlockProcess once a risk-control step lets the payment go on.
 */
class PaySubmitCallback(
    private val ordinaryPayData: IPayInterceptor.Data?,
    private val continuePaycallback: (Boolean) -> Unit
) :
    PayHttpCallback<SubmitPaymentResponse> {

    /**
     * Passed to every PatchProxy.proxy call in this class, including those made from the inner and
     * anonymous objects.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Forwarded to go2RiskPage by blockProcessWithRiskCtrl(process). It is read but never assigned
     * inside this class, so it stays false unless a caller sets it.
     */
    var isPWDHome = false

    /**
     * Taken lazily from ordinaryPayData.payTransationWorker by initPayWorker, which never replaces
     * a non-null value. When the data carries no worker, this stays null, and the success and
     * failure paths then only dismiss the progress dialog.
     */
    var mPayWorker: PayTransationWorker? = null
    /**
     * Loading text read once at construction and reused by every showPayProgressDialog call.
     */
    private val mProcessText: String
    /**
     * Cache behind the payFaceVerify getter. It is built once, so later changes to the cache bean
     * do not reach an existing verifier.
     */
    private var mPayFaceVerify: PayFaceVerify? = null

    /**
     * Holds the last dialog created by createPayIconProgressDialog, so that
     * dismissPayProgressDialog can close it.
     */
    private var mThirdPayProgressDialog: CtripBaseDialogFragmentV2? = null

    init {
        // initPayWorker also runs again at each entry point, so a worker attached to the data
        // after construction is still picked up.
        initPayWorker()
        mProcessText = PayResourcesUtil.getString(R.string.payV2_progress_dialog_content)
    }

    /**
     * Logs an action code together with the order's id, request id and merchant id. A null or
     * empty code is ignored.
     */
    private fun countLogCode(code: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(code), this, changeQuickRedirect, false, 31449,
                arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        if (TextUtils.isEmpty(code)) {
            return
        }
        // A missing order model or order id is logged as 0 instead of being skipped.
        val orderId: Long = (ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel?.orderId ?: 0).toLong()
        val requestId: String? = ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel?.requestId
        val merchantId: String? = ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel?.merchantId
        PayLogUtil.logAction(code, orderId, requestId, merchantId)
    }

    /**
     * Falls back to the data's activity when no activity is given. It shows the dialog under the
     * tag ThirdPayProgressTag and stores the returned dialog for later dismissal.
     */
    private fun createPayIconProgressDialog(dialogContent: String, fragmentActivity: FragmentActivity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dialogContent, fragmentActivity), this, changeQuickRedirect, false, 31443,
                arrayOf<Class<*>>(
                    String::class.java, FragmentActivity::class.java
                ), Void.TYPE).isSupported
        ) {
            return
        }
        var fragmentActivity = fragmentActivity
        if (fragmentActivity == null) {
            fragmentActivity = ordinaryPayData?.fragmentActivity
        }
        mThirdPayProgressDialog = PayUtil.showCustomProcess(
            fragmentActivity,
            "ThirdPayProgressTag", false, dialogContent
        )
    }

    /**
     * Closes three kinds of loading in one call: the custom loading in the data activity's
     * fragment manager, the pay loading on the currency-select and card half fragments (via
     * hideBtnLoading), and the stored third-pay dialog. showPayProgressDialog calls it first so
     * that an earlier loading is gone before a new one appears.
     */
    private fun dismissPayProgressDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31445,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        // Precondition: ordinaryPayData is non-null whenever this runs, because of the !!.
        val fragmentActivity = ordinaryPayData!!.fragmentActivity
        PayCustomDialogUtil.dismissCustomLoading(fragmentActivity?.supportFragmentManager)
        hideBtnLoading()

        if (mThirdPayProgressDialog != null) {
            mThirdPayProgressDialog?.dismissSelf()
        }
    }

    /**
     * Picks the activity used for success tasks. For a wallet bind card the current app activity
     * is preferred. If there is none, the bind-card page counts as closed: a closedWalletBindCard
     * event is sent, isJumpCRNBindCardPage is reset and a dev trace is logged. In all other cases,
     * and as a fallback, the data's own activity is returned. Reading this property therefore has
     * side effects.
     */
    private val activity: FragmentActivity?
        private get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 31451, arrayOf<Class<*>>(), FragmentActivity::class.java)
            if (result.isSupported) {
                return result.result as FragmentActivity?
            }
            val walletBindCard = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectCardModel?.walletBindCardModel?.isWalletBindCard ?: false
            var activity: FragmentActivity? = null
            if (walletBindCard) {
                activity = CtripPayInit.getCurrentFragmentActivity()
                if (activity == null) {
                    CtripEventCenter.getInstance()
                        .sendMessage("closedWalletBindCard", null)
                    ordinaryPayData?.paymentCacheBean?.isJumpCRNBindCardPage = false

                    val orderInfoModel = ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel

                    PayLogUtil.logDevTrace("o_pay_bindCard_walletClose", PayLogUtil.getTraceExt(orderInfoModel))
                }
            }
            if (activity == null) {
                activity = ordinaryPayData?.fragmentActivity
            }
            return activity
        }
    /**
     * Built on first use and cached. The host activity comes from
     * AlertUtils.getCurrentFragmentActivity, given hasCurrencyWalletShow, the current app activity
     * and the data's activity. The verifier also receives the risk verify model, pay token, DCC
     * type, the face-failure tip text and a log trace model.
     */
    private val payFaceVerify: PayFaceVerify
        private get() {
            val result = PatchProxy.proxy(arrayOf<Any>(),
                this, changeQuickRedirect, false, 31461,
                arrayOf<Class<*>>(), PayFaceVerify::class.java)
            if (result.isSupported) {
                return result.result as PayFaceVerify
            }
            if (mPayFaceVerify == null) {
                val isHasWallet = hasCurrencyWalletShow()
                val fragmentActivity = AlertUtils.getCurrentFragmentActivity(
                    isHasWallet,
                    CtripPayInit.getCurrentFragmentActivity(), ordinaryPayData?.fragmentActivity
                )
                val selectPayType = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectPayType ?: 0
                // Example: if containPayType(selectPayType, 512) is true, dcc_type becomes
                // stageInfoModel.realSource, or "" when that is null. For any other type it stays
                // "".
                var dcc_type = ""
                if (PaymentType.containPayType(selectPayType, 512)) {
                    dcc_type = ordinaryPayData?.paymentCacheBean?.stageInfoModel?.realSource ?: ""
                }
                val riskVerifyViewModels = ordinaryPayData?.paymentCacheBean?.riskVerifyViewModel
                val payToken = ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel?.payToken
                val face_fail_tip = ordinaryPayData?.paymentCacheBean?.getStringFromTextList("31003601-FaceVerification-Fail") ?: ""
                val logTraceViewModel = LogTraceUtil.getLogTraceViewModel(ordinaryPayData?.paymentCacheBean)
                mPayFaceVerify = PayFaceVerify(riskVerifyViewModels, fragmentActivity, payToken, dcc_type, face_fail_tip, logTraceViewModel)
            }
            return mPayFaceVerify!!
        }

    /**
     * Opens largeRemittancePageUrl through CTRouter in the data's activity. It does nothing when
     * the cache bean or the URL is null. The progress dialog is not dismissed here, because
     * handleAfterPaySuccess returns right after calling this.
     */
    private fun handleLargeRemittanceJump() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31440,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        ordinaryPayData?.paymentCacheBean?.let {
            it.largeRemittancePageUrl?.let { url ->
                CTRouter.openUri(ordinaryPayData?.fragmentActivity, url)
            }
        }
    }

    /**
     * Risk-control callbacks used by blockProcessWithRiskCtrl and by error code 66. A completed
     * check resumes the payment through continuePaycallback(true). Backing out cancels the pay.
     */
    private val mExcuteBlockProcess: IExcuteBlockProcess = object : IExcuteBlockProcess {
        override fun excuteBlockProcess(riskSubInfo: RiskSubtypeInfo?) {
            if (PatchProxy.proxy(arrayOf<Any?>(riskSubInfo), this,
                    changeQuickRedirect, false, 31475,
                    arrayOf<Class<*>>(RiskSubtypeInfo::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            // A null riskSubInfo stores nothing, but the payment is still resumed below.
            if (riskSubInfo != null) {
                var riskTypeInfoMap =
                    ordinaryPayData?.paymentCacheBean?.riskCtrlInfo?.riskTypeInfoMap
                // The map is created only when riskCtrlInfo exists. Without riskCtrlInfo the
                // subtype is not recorded at all.
                if (riskTypeInfoMap == null) {
                    ordinaryPayData?.paymentCacheBean?.riskCtrlInfo?.riskTypeInfoMap =
                        HashMap()
                }
                // Keyed by risk_PayType, so a later subtype with the same pay type replaces the
                // earlier entry.
                ordinaryPayData?.paymentCacheBean?.riskCtrlInfo?.riskTypeInfoMap?.put(
                    riskSubInfo.risk_PayType, riskSubInfo
                )
            }
            continuePaycallback(true)
        }

        override fun backFromRiskCtrl() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31476,
                    arrayOf<Class<*>>(), Void.TYPE).isSupported
            ) {
                return
            }
            // seqId is cleared before PayCardUtil.cancelPay runs, so the cancel sees an empty
            // sequence id.
            ordinaryPayData?.paymentCacheBean?.seqId = ""
            PayCardUtil.cancelPay(
                ordinaryPayData?.paymentCacheBean,
                ordinaryPayData?.fragmentActivity
            )
        }
    }

    /**
     * Prepares the cache bean for a third-party payment and launches it through the interpolator
     * chosen by OrdinaryPayThirdUtils. mThirdPayResult is reset to -1, the third-pay request is
     * flagged as successful, the worker's initInvoked runs, and a ThirdPayRequestViewModel is
     * created only if none exists yet.
     */
    private fun handleThirdPayJump() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 31439,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        val selectPayType = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectPayType ?: 0
        // Types containing 8192 get no progress dialog. Types containing 65536 but not 8192 get
        // one here, and it is closed again below before goPay.
        if (!PaymentType.containPayType(selectPayType, 8192)) {
            showPayProgressDialog()
        }
        ordinaryPayData?.paymentCacheBean?.mThirdPayResult = -1
        ordinaryPayData?.paymentCacheBean?.payResultMark?.setMIsThirdPayRequestSuccess(true)
        mPayWorker?.initInvoked()
        if (ordinaryPayData?.paymentCacheBean?.thirdPayRequestViewModel == null) {
            ordinaryPayData?.paymentCacheBean?.thirdPayRequestViewModel = ThirdPayRequestViewModel(
                LogTraceUtil.getLogTraceViewModel(ordinaryPayData?.paymentCacheBean))
        }
        if (PaymentType.containPayType(selectPayType, 8192) || PaymentType.containPayType(selectPayType, 65536)) {
            dismissPayProgressDialog()
        }

        // The final argument is passed as true. goPay is skipped when no interpolator is returned
        // for the pay type.
        val thirdPayInterpolators: ThirdPayInterpolator? = OrdinaryPayThirdUtils.getThirdPayInterpolator(
            mPayWorker,
            ordinaryPayData?.paymentCacheBean,
            ordinaryPayData?.fragmentActivity,
            true
        )
        thirdPayInterpolators?.goPay()

        // Fallback timer: 15000 ms, i.e. 15 seconds after goPay is called, the dialog is dismissed
        // on the UI thread whatever the third-party app has done by then.
        ThreadUtils.runOnUiThread({
            dismissPayProgressDialog()
        }, 15000)
    }

    /**
     * True only for a wallet bind card whose tokenPaymentInfoModel.status is 8 or 4. For example,
     * status 8 gives true and status 2 gives false, and a non-wallet card gives false whatever its
     * status. The result feeds the activity choice in hideBtnLoading and onSucceed.
     */
    private fun hasCurrencySelect(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31433,
            arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val hasCurrencyWallet = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectCardModel?.walletBindCardModel?.isWalletBindCard ?: false
        return if (hasCurrencyWallet) {
            ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectCardModel?.walletBindCardModel?.tokenPaymentInfoModel?.status ==
                    8 || ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectCardModel?.walletBindCardModel?.tokenPaymentInfoModel?.status ==
                    4
        } else false
    }

    /**
     * Returns isJumpCRNBindCardPage, treating null as false.
     */
    private fun hasCurrencyWalletShow(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31462,
            arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (ordinaryPayData?.paymentCacheBean?.isJumpCRNBindCardPage == true) ordinaryPayData?.paymentCacheBean?.isJumpCRNBindCardPage!! else false
    }

    /**
     * Looks up the currency-select and card half fragments by tag in the chosen activity and hides
     * their pay loading. Tags with no fragment yield null, which hideLoading ignores.
     */
    private fun hideBtnLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 31446,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        val fragmentActivity = AlertUtils.getCurrentFragmentActivity(
            hasCurrencySelect(),
            CtripPayInit.getCurrentFragmentActivity(), ordinaryPayData?.fragmentActivity
        )
        if (fragmentActivity != null) {
            fragmentActivity.supportFragmentManager?.let {
                val fragment = it.findFragmentByTag(HalfFragmentTag.payCurrencySelectFragment_TAG)
                val cardFragment = it.findFragmentByTag(HalfFragmentTag.payCardHalfFragment_TAG)
                hideLoading(fragment)
                hideLoading(cardFragment)
            }
        }
    }

    /**
     * Only PayBaseHalfScreenFragment instances are touched. Null and other fragment types are left
     * alone.
     */
    private fun hideLoading(fragment: Fragment?) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment), this, changeQuickRedirect, false, 31447,
                arrayOf<Class<*>>(Fragment::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        if (fragment is PayBaseHalfScreenFragment) {
            fragment.hidePayLoading()
        }
    }

    /**
     * When guide info already exists, only its guideType, discountCrnUrl, extend and
     * payDiscountGuide are overwritten, its other fields are kept, and no task is queued.
     * Otherwise the given object is stored as is, and a DiscountOrSaveCardTask is placed at the
     * head of guideTasks, with any existing chain becoming its next task.
     */
    private fun initPayDiscountGuideInfo(unionPayGuideInfo: GuideInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(unionPayGuideInfo), this, changeQuickRedirect,
                false, 31453,
                arrayOf<Class<*>>(GuideInfo::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        if (ordinaryPayData?.paymentCacheBean?.payDiscountGuideInfo != null) {
            ordinaryPayData.paymentCacheBean?.payDiscountGuideInfo?.guideType = unionPayGuideInfo.guideType
            ordinaryPayData.paymentCacheBean?.payDiscountGuideInfo?.discountCrnUrl = unionPayGuideInfo.discountCrnUrl
            ordinaryPayData.paymentCacheBean?.payDiscountGuideInfo?.extend = unionPayGuideInfo.extend
            ordinaryPayData.paymentCacheBean?.payDiscountGuideInfo?.payDiscountGuide = unionPayGuideInfo.payDiscountGuide
        } else {
            ordinaryPayData?.paymentCacheBean?.payDiscountGuideInfo = unionPayGuideInfo
            val task = DiscountOrSaveCardTask(
                activity,
                ordinaryPayData?.paymentCacheBean
            )
            if (ordinaryPayData?.paymentCacheBean?.guideTasks != null) {
                task.setNextTask(ordinaryPayData?.paymentCacheBean?.guideTasks)
            }
            ordinaryPayData?.paymentCacheBean?.guideTasks = task
        }
    }

    /**
     * Takes the GuideInfo stored under UnionPayInterpolator.GUIDEINFO_KEY and removes it, so it is
     * applied at most once. Only guideType 1 is applied. A null guideType counts as 0 and, like
     * any other value, is ignored.
     */
    private fun initSuccessParams() {
        if (PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 31452,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        val unionPayGuideInfo = PayDataStore.getAndRemove(UnionPayInterpolator.GUIDEINFO_KEY)
        if (unionPayGuideInfo != null) {
            if (unionPayGuideInfo is GuideInfo) {
                when (unionPayGuideInfo.guideType ?: 0) {
                    1 -> {
                        initPayDiscountGuideInfo(unionPayGuideInfo)
                    }
                }
            }
        }
    }

    /**
     * Sets the card-pay-request mark when selectPayType contains 2. It never clears the mark for
     * other types.
     */
    private fun isCardPayRequest() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31436,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        val selectPayType = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectPayType ?: 0
        if (PaymentType.containPayType(selectPayType, 2)) {
            ordinaryPayData?.paymentCacheBean?.payResultMark?.setMIsCardPayRequest(true)
        }
    }

    /**
     * Returns a new PayFailProcessor on every call. The processor holds no state of its own.
     */
    private fun processPayFail(): PayFailProcessor {
        val result = PatchProxy.proxy(arrayOf<Any>(), this,
            changeQuickRedirect, false, 31454,
            arrayOf<Class<*>>(), PayFailProcessor::class.java)
        if (result.isSupported) {
            return result.result as PayFailProcessor
        }
        return PayFailProcessor()
    }

    /**
     * Shared success path for onSucceed, the success animation or toast event, and 3DS success.
     */
    private fun processSuccess() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 31434,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        initPayWorker()
        // Without a worker, only the loading is closed and no success handling follows.
        if (mPayWorker == null) {
            dismissPayProgressDialog()
            return
        }
        // The card-request mark and the request id are set on the worker before
        // processSubmitSucceed reads them.
        isCardPayRequest()
        mPayWorker?.setRequestId(ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel?.requestId)

        // If processSubmitSucceed returns false, handleAfterPaySuccess runs at once. If it returns
        // true, handleAfterPaySuccess runs only when the worker invokes the Runnable.
        if (!mPayWorker!!.processSubmitSucceed(Runnable
        {
            handleAfterPaySuccess()
        }, ordinaryPayData
            )
        ) {
            handleAfterPaySuccess()
        }
    }

    /**
     * Clears stored fingerprint pay info through FingerInfoControl, passing null when there is no
     * cache bean.
     */
    private fun responseOnFingerPayFailed() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31456,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        val payUserVerifyInfoModel =
            if (ordinaryPayData?.paymentCacheBean == null) null else ordinaryPayData.paymentCacheBean?.payUserVerifyInfoModel
        FingerInfoControl.cleanFingerPayInfo(payUserVerifyInfoModel)
    }

    /**
     * Opens the risk-control page in the data activity's fragment manager. Nothing happens when
     * there is no activity. The given process decides, through its callbacks, whether the payment
     * resumes or is cancelled.
     */
    fun blockProcessWithRiskCtrl(process: IExcuteBlockProcess) {
        if (PatchProxy.proxy(arrayOf<Any>(process), this, changeQuickRedirect, false, 31458,
                arrayOf<Class<*>>(IExcuteBlockProcess::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        ordinaryPayData?.fragmentActivity?.supportFragmentManager?.apply {
            go2RiskPage(this, ordinaryPayData?.paymentCacheBean, process, isPWDHome)
        }
    }

    /**
     * Same as above, using the built-in mExcuteBlockProcess.
     */
    fun blockProcessWithRiskCtrl() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31459,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        blockProcessWithRiskCtrl(mExcuteBlockProcess)
    }

    /**
     * A null activity, the default, makes createPayIconProgressDialog use the data's activity.
     */
    fun showPayProgressDialog(fragmentActivity: FragmentActivity? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragmentActivity), this, changeQuickRedirect, false, 31441,
                arrayOf<Class<*>>(FragmentActivity::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        dismissPayProgressDialog()

        createPayIconProgressDialog(mProcessText, fragmentActivity)
    }

    /**
     * Only a PayBaseHalfScreenFragment gets the hook icon and the callback. For any other fragment
     * neither is set, so the event passed in is not triggered from here.
     */
    private fun showPaySuccessAnim(
        fragment: Fragment?,
        ctripDialogHandleEvent: CtripDialogHandleEvent
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment, ctripDialogHandleEvent), this,
                changeQuickRedirect, false, 31448,
                arrayOf<Class<*>>(
                    Fragment::class.java,
                    CtripDialogHandleEvent::class.java
                ), Void.TYPE).isSupported
        ) {
            return
        }
        if (fragment is PayBaseHalfScreenFragment) {
            fragment.setPaySuccessCallBack(ctripDialogHandleEvent)
            fragment.showHookIcon()
        }
    }

    /**
     * Shows a bank prompt with msg. The callback given to showBankPrompt opens the pay-type
     * selection, provided the data's self pay type view holder is a SelfPayTypeViewHolder.
     */
    private fun associateWithBank(msg: String?, bankCode: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg, bankCode), this, changeQuickRedirect, false, 31460,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        PayCallUtil.showBankPrompt(ordinaryPayData?.fragmentActivity, msg, {
            if (PatchProxy.proxy(arrayOf<Any?>(this@PaySubmitCallback), null, changeQuickRedirect, true, 31466,
                    arrayOf<Class<*>>(PaySubmitCallback::class.java), Void.TYPE).isSupported) {
                return@showBankPrompt
            }
            (ordinaryPayData?.ordinaryPayViewHolders?.selfPayTypeViewHolder() as? SelfPayTypeViewHolder)?.go2PayTypeSelectFragment()
        })
    }

    /**
     * 处理3DS
     */
    fun blockProcessWithThreeDS(errorCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(errorCode),
                this, changeQuickRedirect, false, 31455,
                arrayOf<Class<*>>(Integer.TYPE), Void.TYPE).isSupported
        ) {
            return
        }
        // The jws value comes from the first threedsInfos entry whose key is "jws". If there is
        // none, the value is null, and org.json's put with null leaves the "jws" key out of the
        // object.
        val resultModel =
            ordinaryPayData?.paymentCacheBean?.riskVerifyViewModel?.threedsInfos?.firstOrNull { it?.key == "jws" }
        val jsonObject = JSONObject()
        jsonObject.put("jws", resultModel?.value)
        // ext is a nested object serialized to a string, so the payload looks like
        // {"jws":"…","ext":"{\"tipText\":\"…\"}"} and not like a nested object.
        jsonObject.put("ext", JSONObject().apply {
            put("tipText", PayResourcesUtil.getString(R.string.pay_threeds_tip))
        }.toString())
        // 3DS success continues through processSuccess. Failure stores extend on payResultModel
        // and reports the failure to the worker's onCreditCardFailed.
        ThreeDSVerify(ordinaryPayData?.fragmentActivity, jsonObject.toString(), true, object : ThreeDSVerify.ThreeDSCallback {
            override fun onResult(result: String?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(result),
                        this,
                        changeQuickRedirect,
                        false,
                        31473,
                        arrayOf<Class<*>>(String::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                super.onResult(result)
            }

            override fun onSuccess(isRealPay: Boolean) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(isRealPay),
                        this,
                        changeQuickRedirect,
                        false,
                        31471,
                        arrayOf<Class<*>>(Boolean::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                super.onSuccess(isRealPay)
                processSuccess()
            }

            override fun onFailed(errorMsg: String?, extend: String?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(errorMsg, extend),
                        this,
                        changeQuickRedirect,
                        false,
                        31472,
                        arrayOf<Class<*>>(
                            String::class.java, String::class.java
                        ),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                super.onFailed(errorMsg, extend)

                ordinaryPayData?.paymentCacheBean?.payResultModel?.extend = extend

                // errorCode is the code that started the 3DS step (21 or 43 from PayFailProcessor)
                // and is passed back unchanged.
                mPayWorker?.onCreditCardFailed(errorCode, errorMsg, ordinaryPayData?.paymentCacheBean?.orderSubmitPaymentModel, ordinaryPayData?.paymentCacheBean?.notifyOptType ?: 0, true)
            }

        }).verify(object : PayTransationWorker.ThreeDSVerify {

        })
    }

    /**
     * Face verification success runs doSuccessTask on the given callback, and failure shows the
     * throwable's message as a toast. Cancel is left with an empty body here; the code of
     * PayFailProcessor 42 calls faceFailedOrCancel directly on the verifier.
     */
    inner class FaceVerifyCallback(private val callback: PaySubmitCallback): com.ctrip.payV2.facelive.FaceVerify.PayVerifyCallback {
        override fun onSuccess(response: CommonResponse?) {
            callback.doSuccessTask()
        }

        override fun onFailed(t: Throwable?, response: CommonResponse?) {
            CommonUtil.showToast(t?.message)
        }

        override fun onCancel(response: CommonResponse?) {
        }
    }

    /**
     * The error code is read from the cache bean, not from the CTHTTPError. The error object only
     * supplies the exception message.
     */
    override fun onFailed(error: CTHTTPError<*>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect,
                false, 31432,
                arrayOf<Class<*>>(CTHTTPError::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        
        val errorCode = ordinaryPayData?.paymentCacheBean?.errorCode ?: 0
        LogUtil.d("pay", "PaySubmitCallback--onFailed--error=" + errorCode)
        payFailed()
        initPayWorker()
        // Without a worker the dialog is dismissed and the failure is not processed further.
        if (mPayWorker == null) {
            dismissPayProgressDialog()
            return
        }
        // The loading is closed before processSubmitFail, so any dialog or page the processor
        // opens is not covered by it.
        dismissPayProgressDialog()
        isCardPayRequest()
        // A null error gives "", while an error without an exception gives a null message.
        val errMsg = if (error != null) error.exception?.message else ""
        mPayWorker?.setRequestId(ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel?.requestId)
        // processSubmitFail receives a fresh PayFailProcessor plus this callback, so the
        // error-code switch below can call back into this instance.
        mPayWorker?.processSubmitFail(
            ordinaryPayData,
            ordinaryPayData?.fragmentActivity,
            processPayFail(),
            ordinaryPayData?.paymentCacheBean?.errorCode ?: 0,
            errMsg,
            ordinaryPayData?.paymentCacheBean?.orderSubmitPaymentModel,
            ordinaryPayData?.paymentCacheBean?.notifyOptType ?: 0,
            ordinaryPayData?.ordinaryPayCardInterceptor?.ordianryPayCardHalfPresenter,
            ordinaryPayData?.paymentCacheBean?.rcErrorType ?: 0,
            this
        )
    }

    /**
     * Without a data activity, success is processed at once with no animation or toast. Otherwise
     * the top half-screen fragment of the chosen activity decides whether an animation, a success
     * toast or a direct processSuccess comes first.
     */
    override fun onSucceed(response: SubmitPaymentResponse?) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect,
                false, 31431,
                arrayOf<Class<*>>(
                    SubmitPaymentResponse::class.java
                ), Void.TYPE).isSupported
        ) {
            return
        }
        LogUtil.d("pay", "PaySubmitCallback--onSucceed")
        initPayWorker()
        if (ordinaryPayData?.fragmentActivity == null) {
            processSuccess()
            return
        }

        val isHasCurrencySelect = hasCurrencySelect()
        val fragmentActivity = AlertUtils.getCurrentFragmentActivity(
            isHasCurrencySelect,
            CtripPayInit.getCurrentFragmentActivity(), ordinaryPayData!!.fragmentActivity
        )
        // Precondition: AlertUtils.getCurrentFragmentActivity returns non-null here, because of
        // the !!.
        val fragment = getTopHalfScreenFragment(
            fragmentActivity!!.supportFragmentManager
        )
        // The event defers processSuccess until the animation or the toast fires it, so success
        // handling waits for that UI.
        val event = CtripDialogHandleEvent { processSuccess() }
        if (fragment is PayCurrencySelectFragment) {
            showPaySuccessAnim(fragment, event)
        } else if (fragment is PayCardHalfFragment) {
            showPaySuccessAnim(fragment, event)
        } else {
            val payType = ordinaryPayData!!.paymentCacheBean?.selectPayInfo?.selectPayType ?: 0
            //若为第三方支付则不走这里的逻辑
            if (!OrdinaryPayThirdUtils.isThirdPay(payType)) {
                val discountGuideInfo = ordinaryPayData!!.paymentCacheBean?.payDiscountGuideInfo
                // Whether the toast appears is decided by PayBusinessUtil from the response head
                // code and the discount guide's discountCrnUrl and extend.
                val isShowPaySuccessDialog = PayBusinessUtil.isSubmitPayShowSuccessPayDialog(
                    response?.head?.code,
                    discountGuideInfo?.discountCrnUrl,
                    discountGuideInfo?.extend
                )
                if (isShowPaySuccessDialog) {
                    val isWalletShow = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectCardModel?.walletBindCardModel?.isWalletBindCard ?: false
                    // A wallet bind card shows the toast over the current app activity, and any
                    // other card over the data's activity.
                    var activity: FragmentActivity? = if (isWalletShow) {
                        CtripPayInit.getCurrentFragmentActivity()
                    } else {
                        ordinaryPayData!!.fragmentActivity
                    }
                    PayCustomDialogUtil.showPaymentSuccessToast(
                        activity?.supportFragmentManager,
                        PayResourcesUtil.getString(R.string.pay_success_toast_text), event
                    )
                } else {
                    processSuccess()
                }
            } else {
                processSuccess()
            }
        }
    }

   /**
    * Maps worker error codes to actions and returns a Boolean. Codes 4 and 8 set
    * handledBeforeUnder and run doSuccessTask. Code 26 reports internal success. Codes 62–64
    * return true with no action. Codes 16 and 17 both open risk control but return true and false.
    * Codes 21 and 43 start 3DS, and 41 and 42 go to face verification. Codes 5, 18 and 19 reload,
    * and 68 shows a toast. Code 48 opens the bank prompt, and 66 opens the risk page. Every
    * unlisted code returns false.
    */
   private inner class PayFailProcessor : IProcessPayFail {
        override fun startPayFailProcssWithErrorCode(errorCode: Int, errMsg: String?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(errorCode, errMsg), this, changeQuickRedirect,
                false, 31477,
                arrayOf<Class<*>>(
                    Integer.TYPE, String::class.java
                ), java.lang.Boolean.TYPE)
            if (result.isSupported) {
                return result.result as Boolean
            }
            when (errorCode) {
                4, 8 -> {
                    ordinaryPayData?.paymentCacheBean?.handledBeforeUnder = true
                    doSuccessTask()
                    return true
                }

                13 -> return false

                26 -> {
                    // The worker is non-null here because processPayFail is used only from
                    // onFailed, after its null check.
                    mPayWorker!!.internalPaySuccess()
                    return true
                }

                62, 63, 64 -> return true

                16 -> {
                    blockProcessWithRiskCtrl(mExcuteBlockProcess)
                    return true
                }

                17 -> {
                    blockProcessWithRiskCtrl(mExcuteBlockProcess)
                    return false
                }

                21, 43 -> {
                    blockProcessWithThreeDS(errorCode)
                    return true
                }

                41 -> {
                    // payFaceVerify builds the verifier on first use.
                    payFaceVerify.verify(FaceVerifyCallback(this@PaySubmitCallback))
                    return true
                }

                42 -> {
                    // Passing false to faceFailedOrCancel is the only step taken for code 42.
                    payFaceVerify.faceFailedOrCancel(false)

                    return true
                }

                5, 18, 19 -> {
                    reloadFragment()
                    return false
                }

                68 -> {
                    CommonUtil.showToast(errMsg)
                    return false
                }

                48 -> {
                    // A missing selected credit card or bank code becomes "".
                    val bankCode =
                        ordinaryPayData?.paymentCacheBean?.cardViewPageModel?.selectCreditCard?.bankCardInfo?.bankCode?: ""
                    associateWithBank(errMsg, bankCode)
                    return true
                }

                66 -> {
                    // Uses the go2RiskPage overload that takes the activity, not a fragment
                    // manager, and it does not pass isPWDHome.
                    go2RiskPage(
                        ordinaryPayData?.fragmentActivity,
                        ordinaryPayData?.paymentCacheBean,
                        mExcuteBlockProcess
                    )
                    return true
                }
            }
            return false
        }
    }

    private fun payFailed() {

    }

    /**
     * Reloads only when the data's activity is a CtripOrdinaryPayActivity. Any other activity, or
     * none, leaves the screen unchanged.
     */
    fun reloadFragment() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 31457,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        val activity = ordinaryPayData?.fragmentActivity
        if (activity is CtripOrdinaryPayActivity) {
            activity.reloadOrdinaryPayActivity()
        }
    }

    /**
     * Checks run in order: a third-party pay jumps out first, then a type containing 536870912
     * opens the large-remittance page. Only otherwise is the loading closed, success logged,
     * handledBeforeUnder cleared (the error 4/8 path sets it to true) and doSuccessTask run.
     */
    fun handleAfterPaySuccess() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 31437,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        if (jumpThirdPay()) {
            handleThirdPayJump()
            return
        }
        val selectPayType = ordinaryPayData?.paymentCacheBean?.selectPayInfo?.selectPayType
        // Precondition: selectPayType is non-null, because of the !!.
        if (PaymentType.containPayType(selectPayType!!, 536870912)) {
            handleLargeRemittanceJump()
            return
        }
        dismissPayProgressDialog()
        PaySubmitUtil.verifySuccessLogCode(
            ordinaryPayData?.paymentCacheBean?.payUserVerifyInfoModel,
            ordinaryPayData?.paymentCacheBean?.orderInfoModel?.payOrderCommModel
        )
        ordinaryPayData?.paymentCacheBean?.handledBeforeUnder = false
        doSuccessTask()
    }

    /**
     * Idempotent: once a worker is set, later calls keep it, even if the data's worker changes.
     */
    fun initPayWorker() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                changeQuickRedirect, false, 31435,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        if (mPayWorker != null) {
            return
        }
        mPayWorker = ordinaryPayData?.payTransationWorker
    }

    /**
     * Delegates the third-pay decision to OrdinaryPayThirdUtils, based on the whole selectPayInfo.
     */
    fun jumpThirdPay(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this,
            changeQuickRedirect, false, 31438,
            arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return OrdinaryPayThirdUtils.isThirdPay(ordinaryPayData?.paymentCacheBean?.selectPayInfo)
    }

    fun doSuccessTask() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31450,
                arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        // 读取一次 activity，钱包绑卡页已关闭时会在此发出关闭通知
        activity
        // initSuccessParams may queue a guide task, which the guideTasks check right after it then
        // sees.
        initPayWorker()
        if (ordinaryPayData?.paymentCacheBean != null) {
            initSuccessParams()
            // When a guide task chain exists, SuccessProcess takes over success handling, and the
            // worker's success calls below are skipped.
            if (ordinaryPayData.paymentCacheBean?.guideTasks != null) {
                SuccessProcess(null, ordinaryPayData.paymentCacheBean,
                    mPayWorker).handleSuccess()
                return
            }
        }
        // Third-party and digital-currency types end in internalPaySuccess, and all others in
        // onCreditCardSuccess(null). Without a worker or cache bean nothing happens. selectPayInfo
        // must be non-null here because of the !!.
        if (mPayWorker != null && ordinaryPayData?.paymentCacheBean != null) {
            if (OrdinaryPayThirdUtils.isThirdPay(ordinaryPayData.paymentCacheBean!!.selectPayInfo!!.selectPayType) ||
                OrdinaryPayThirdUtils.isDigitalCurrency(ordinaryPayData.paymentCacheBean!!.selectPayInfo!!.selectPayType)
            ) {
                mPayWorker?.internalPaySuccess()
            } else {
                if (mPayWorker == null) {
                    return
                }
                mPayWorker?.onCreditCardSuccess(null)
            }
        }
    }
}
