/*
 * Requests an SMS verification code for the current card payment and turns the server reply into
 * view updates, discount cache changes and half-screen navigation. sendSmsCode creates one
 * PhoneVerifyCodeResultModel and passes it to PaySendMessageHTTP.requestSmsCode together with an
 * inner callback that holds the same instance. The callback later reads result, discounts,
 * referenceID and the message from that instance. The constructor values and the optional
 * expiry-date callback are shared state that the callback reads. Failures and results other than
 * 100000 end with detachView, either at once or, for alert results 47 and 52, from the alert
 * button, while result 100000 keeps the view attached.
 */
package ctrip.android.pay.presenter

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.pay.R
import ctrip.android.pay.business.bankcard.callback.ISmsViewRole
import ctrip.android.pay.business.bankcard.callback.IUpdateCardEnumAndView
import ctrip.android.pay.business.bankcard.constant.HalfFragmentTag
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.foundation.http.PayHttpCallback
import ctrip.android.pay.foundation.http.model.PayDiscountInfo
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.http.model.SendMessageResponse
import ctrip.android.pay.http.service.PaySendMessageHTTP
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.utils.DiscountUtils
import ctrip.android.pay.view.utils.OrdinaryPayThirdUtils
import ctrip.android.pay.view.utils.PayDiscountTransUtils
import ctrip.android.pay.view.utils.PaymentUtil
import ctrip.android.pay.view.utils.RichVerificationHelper
import ctrip.android.pay.view.utils.filterCouponsV2
import ctrip.android.pay.view.utils.hideHalfHomeFragment
import ctrip.android.pay.view.utils.removeHalfScreenAllFragment
import ctrip.android.pay.view.utils.showHalfHomeFragment
import ctrip.android.pay.view.viewmodel.CardViewPageModel

/**
 * The init block below copies the constructor values into the m-prefixed fields, and the methods
 * and callback read only those fields.
 */
class SmsSendPresenter(discount: PDiscountInformationModel?, cacheBean: PaymentCacheBean?, cardModel: CardViewPageModel?, operateEnum: PayCardOperateEnum?) :
    CommonPresenter<ISmsViewRole>() {
    private var mDiscount: PDiscountInformationModel? = null
    private var mCacheBean: PaymentCacheBean? = null
    private var mCardModel: CardViewPageModel? = null
    private var mOperateEnum: PayCardOperateEnum? = null
    /**
     * Optional handler set through setCardOutExpireDateCallbck. Only the result-47 alert uses it,
     * calling onUpdate(UPDATE, 1) when the card half fragment has no expiry-date view holder.
     */
    private var mCardOutExpireDateToUpdateCard: IUpdateCardEnumAndView? = null
    /**
     * Nothing is sent when no view is attached or no payment cache exists, so a call made after
     * detach does nothing. Each call creates a fresh result model, so two requests never write
     * into the same model.
     */
    fun sendSmsCode() {
        if (!isViewAttached) {
            return
        }
        if (null != mCacheBean) {
            val result = PhoneVerifyCodeResultModel()
            PaySendMessageHTTP.requestSmsCode(
                mCacheBean, mCardModel, result,
                GetVerifyCodeServerInterface(result)
            )
        }
    }

    /**
     * The callback is bound to one result model. Because it is an inner class, it reads the
     * presenter's fields and view and can detach the presenter.
     */
    inner class GetVerifyCodeServerInterface(resultModel: PhoneVerifyCodeResultModel) :
        PayHttpCallback<SendMessageResponse> {
        private val mResult: PhoneVerifyCodeResultModel = resultModel

        /**
         * All handling is skipped once the view is detached. The discount block runs before the
         * result-code block, so the cache is already updated when an alert or toast appears.
         */
        override fun onSucceed(response: SendMessageResponse?) {
            if (!isViewAttached) {
                return
            }
            if (null != mCacheBean) {
                val vCodeStatus = response?.vCodeStatus
                // Only the lowest bit of vCodeStatus decides whether the code is cleared. For
                // example, 3 and 1 = 1 clears the code, while 2 and 1 = 0 keeps it. A null
                // response or a null status also keeps it.
                val isClearCode = response != null && vCodeStatus != null && vCodeStatus and 1 == 1
                if (isClearCode) {
                    view?.clearSmsCode(true)
                }
                // A non-discount result starts the resend countdown. A discount result hides the
                // progress circle instead and refreshes the discount state below.
                if (!PaymentUtil.isDiscountResult(mResult.result)) {
                    view?.startCountdown()
                } else {
                    view?.hideProgressCircle()
                    // Only results 33 and 34 remove the current discount key from the discount
                    // cache, and only when both the cache model and a discount exist.
                    if (mResult.result == 33 || mResult.result == 34) {
                        if (null != mCacheBean!!.discountCacheModel && null != mDiscount) {
                            DiscountUtils.removeDiscount(
                                mCacheBean!!.discountCacheModel,
                                mDiscount!!.discountKey
                            )
                        }
                    }

                    // This runs for every discount result; the key passed is null when no discount
                    // was given.
                    DiscountUtils.handlenDisabledDiscountRC(response?.head?.code, mCacheBean, mDiscount?.discountKey)
                    //获取后台更新的优惠券数据
                    mCacheBean!!.discountInfoList = PaymentUtil.unionList(
                        mCacheBean!!.discountInfoList,
                        mResult.discounts?.map { PayDiscountTransUtils.discountTrans(it) }) as? ArrayList<PayDiscountInfo>
                    // The server discounts, converted with discountTrans, were merged into
                    // discountInfoList above, and the as? cast stores null there when unionList
                    // does not return an ArrayList. The checks that follow are independent, so a
                    // pay type that matches several of them refreshes the supported discount keys
                    // on each matching model.
                    if (PaymentType.containPayType(mCacheBean!!.selectPayInfo.selectPayType, 2)) {
                        PaymentUtil.updateSupportDiscountKeys(mResult.discounts, mCardModel?.selectCreditCard)
                    }
                    if (OrdinaryPayThirdUtils.isThirdPay(mCacheBean!!.selectPayInfo.selectPayType) && mCacheBean!!.selectThirdPayViewModel != null) {
                        PaymentUtil.updateSupportDiscountKeys(mResult.discounts, mCacheBean!!.selectThirdPayViewModel.infoModel)
                    }

                    if (OrdinaryPayThirdUtils.isDigitalCurrency(mCacheBean!!.selectPayInfo.selectPayType) && mCacheBean!!.selectDCPayViewModel != null) {
                        PaymentUtil.updateSupportDiscountKeys(mResult.discounts, mCacheBean!!.selectDCPayViewModel.infoModel)
                    }
                    if (PaymentType.containPayType(mCacheBean!!.selectPayInfo.selectPayType, 512)) {
                        PaymentUtil.updateSupportDiscountKeys(mResult.discounts, mCacheBean!!.takeSpendViewModel.financeExtendPayWayInformationModel)
                    }
                }

                //正常情况服务端返回100000
                if (mResult.result == 100000) {
                    // The returned referenceID is stored on the card's bank page model when both
                    // exist. This path never detaches the view.
                    var bankCardPageModel: BankCardPageModel? = null
                    bankCardPageModel =
                        if (mCardModel != null) mCardModel!!.bankCardPageModel else null
                    if (bankCardPageModel != null) {
                        bankCardPageModel.referenceID = mResult.referenceID
                    }
                } else {
                    // Focus is requested only when a card is selected, needBankCardNO is true for
                    // that card and operation, and the result is exactly 2; every other case
                    // counts as filled. For example, result 5 with a card that needs a number
                    // gives hasFilled true, so focus is left alone.
                    var hasFilled = false
                    if (mCardModel?.selectCreditCard == null) {
                        hasFilled = true
                    } else {
                        if (!PayUtil.needBankCardNO(mCardModel?.selectCreditCard, mOperateEnum)) {
                            hasFilled = true
                        } else if (mResult.result != 2) {
                            hasFilled = true
                        }
                    }
                    if (!hasFilled) {
                        view?.requestCardInputFocusIfNeeded()
                    }

                    // 弹框展示期间保持绑定，由弹框回调解除
                    var shouldDetach = true
                    // Coupons are filtered before any branch reads them, so the discount alert
                    // receives the filtered list.
                    mResult.discounts = filterCouponsV2(mResult.discounts)
                    if (PaymentUtil.isDiscountResult(mResult.result)) {
                        view?.showDiscountAlert(mResult.reulstMessage, mResult.discounts, mResult.result)
                    } else if (mResult.result == 48) {
                        // Result 48 passes the message and the selected card's bank code, which
                        // may be null, to the view.
                        view?.associateWithBank(mResult.reulstMessage, mCardModel?.selectCreditCard?.bankCardInfo?.bankCode)
                    } else if (mResult.result == 47) {
                        // The result-47 alert is shown only when the current activity is a
                        // FragmentActivity. Otherwise nothing is shown, shouldDetach stays true
                        // and the presenter detaches right away. The half home fragment is hidden
                        // and loading is stopped before the alert appears.
                        val context = CtripPayInit.getCurrentActivity()
                        if (context is FragmentActivity) {
                            shouldDetach = false
                            hideHalfHomeFragment((context as FragmentActivity).supportFragmentManager)
                            RichVerificationHelper.commonLoading((context as FragmentActivity).supportFragmentManager, false)
                            AlertUtils.showSingleButtonExcute(
                                context,
                                mResult.reulstMessage,
                                PayResourcesUtil.getString(R.string.pay_yes_i_know)
                            ) {
                                // The button clears the stored referenceID first, so the old
                                // reference no longer sits on the page model.
                                mCacheBean?.cardViewPageModel?.bankCardPageModel?.referenceID = ""
                                val fragment = (context as FragmentActivity).supportFragmentManager?.findFragmentByTag(HalfFragmentTag.payCardHalfFragment_TAG)
                                // If the card half fragment exists, the home is shown again and
                                // the stack is popped back to that fragment (flag 0 keeps it). The
                                // expiry date is then cleared, or, when there is no expiry holder,
                                // the outside callback is asked to update if it is set. Otherwise
                                // the whole half-screen stack is removed and the view is told the
                                // card is not to be updated.
                                if (fragment is PayCardHalfFragment) {
                                    showHalfHomeFragment((context as FragmentActivity).supportFragmentManager)
                                    (context as FragmentActivity).supportFragmentManager?.popBackStack(HalfFragmentTag.payCardHalfFragment_TAG, 0)
                                    if (fragment.payCreditCardView?.mExpireDateViewHolder != null) {
                                        fragment.payCreditCardView?.mExpireDateViewHolder?.clearContent()
                                    } else {
                                        if (mCardOutExpireDateToUpdateCard != null) {
                                            mCardOutExpireDateToUpdateCard!!.onUpdate(ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum.UPDATE, 1)
                                        }
                                    }
                                } else {
                                    view?.notifyWillClose()
                                    showHalfHomeFragment((context as FragmentActivity).supportFragmentManager)
                                    removeHalfScreenAllFragment((context as FragmentActivity).supportFragmentManager)
                                    view?.setCardInfo2Update(false)
                                }
                                // Detach happens only after the user confirms, which is why
                                // shouldDetach was set to false above.
                                this@SmsSendPresenter.detachView()
                            }
                        }
                    } else if (mResult.result == 52) {
                        // Result 52 follows the same alert flow as result 47 and differs only in
                        // what the button does.
                        val context = CtripPayInit.getCurrentActivity()
                        if (context is FragmentActivity) {
                            shouldDetach = false
                            hideHalfHomeFragment((context as FragmentActivity).supportFragmentManager)
                            RichVerificationHelper.commonLoading((context as FragmentActivity).supportFragmentManager, false)
                            AlertUtils.showSingleButtonExcute(
                                context,
                                mResult.reulstMessage,
                                PayResourcesUtil.getString(R.string.pay_yes_i_know)
                            ) {
                                mCacheBean?.cardViewPageModel?.bankCardPageModel?.referenceID = ""
                                val fragment = (context as FragmentActivity).supportFragmentManager?.findFragmentByTag(HalfFragmentTag.payCardHalfFragment_TAG)
                                // A found card fragment is switched to ADD with 2. Otherwise the
                                // stack is cleared and setCardInfo2Update receives true instead of
                                // false.
                                if (fragment is PayCardHalfFragment) {
                                    showHalfHomeFragment((context as FragmentActivity).supportFragmentManager)
                                    (context as FragmentActivity).supportFragmentManager?.popBackStack(HalfFragmentTag.payCardHalfFragment_TAG, 0)
                                    fragment.updateCardEnumAndView(
                                        ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum.ADD,
                                        2
                                    )
                                } else { // 修改卡
                                    view?.notifyWillClose()
                                    showHalfHomeFragment((context as FragmentActivity).supportFragmentManager)
                                    removeHalfScreenAllFragment((context as FragmentActivity).supportFragmentManager)
                                    view?.setCardInfo2Update(true)
                                }
                                this@SmsSendPresenter.detachView()
                            }
                        }
                    } else {
                        // Any other result code is shown only as a toast.
                        CommonUtil.showToast(mResult.reulstMessage)
                    }
                    // Result 4 or a discount result clears the typed code with the false flag.
                    // Every other non-100000 result resets the countdown immediately instead.
                    if (mResult.result == 4 || PaymentUtil.isDiscountResult(
                            mResult.result
                        )
                    ) {
                        view?.clearSmsCode(false)
                    } else {
                        view?.resetCountdownImmediately()
                    }
                    // For results 47 and 52 with a FragmentActivity, detaching is left to the
                    // alert button.
                    if (shouldDetach) {
                        detachView()
                    }
                }
            }
        }

        /**
         * A failed request hides the progress circle and detaches at once, without the attached
         * check that onSucceed performs.
         */
        override fun onFailed(error: CTHTTPError<*>?) {
            view?.hideProgressCircle()
            detachView()
        }
    }

    /**
     * This block runs after the field initializers above have set null, so these constructor
     * values are what the methods see.
     */
    init {
        this.mDiscount = discount
        this.mCacheBean = cacheBean
        this.mCardModel = cardModel
        this.mOperateEnum = operateEnum
    }

    /**
     * The alert button reads this field only when it is pressed, so a value set after sendSmsCode
     * is still used.
     */
    fun setCardOutExpireDateCallbck(cardOutExpireDateToUpdateCard: IUpdateCardEnumAndView?) {
        mCardOutExpireDateToUpdateCard = cardOutExpireDateToUpdateCard
    }
}
