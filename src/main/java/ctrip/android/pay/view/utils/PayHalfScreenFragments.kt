/*
 * Top-level helpers for the cashier's half-screen sheets in a FragmentManager: hiding, showing and
 * removing them, finding the top one, and opening the SMS risk step as a sheet. Hide and remove do
 * nothing once state is saved, and otherwise commit allowing state loss. The risk step builds its
 * request from the bean's order and selected method, and routes the sheet's result to the given
 * block process.
 */
package ctrip.android.pay.view.utils

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/** Coupons without a key can't be used and are left out. */
fun filterCouponsV2(discounts: List<PDiscountInformationModel>?): List<PDiscountInformationModel>? =
    discounts?.filter { it.discountKey.isNotEmpty() }

fun hideHalfHomeFragment(fragmentManager: FragmentManager?) {
    // The home sheet is found by PayHalfFragmentUtil.HALF_HOME_TAG; a null manager or a missing
    // sheet does nothing.
    val home = fragmentManager?.findFragmentByTag(PayHalfFragmentUtil.HALF_HOME_TAG) ?: return
    if (!fragmentManager.isStateSaved) fragmentManager.beginTransaction().hide(home).commitAllowingStateLoss()
}

fun showHalfHomeFragment(fragmentManager: FragmentManager?) = PayHalfFragmentUtil.showHalfHomeFragment(fragmentManager)

/** Takes every pay sheet away. */
fun removeHalfScreenAllFragment(fragmentManager: FragmentManager?) {
    if (fragmentManager == null || fragmentManager.isStateSaved) return
    // Only PayBaseHalfScreenFragment instances are removed, all in one transaction; other
    // fragments stay.
    val sheets = fragmentManager.fragments.filterIsInstance<PayBaseHalfScreenFragment>()
    if (sheets.isEmpty()) return
    val transaction = fragmentManager.beginTransaction()
    sheets.forEach { transaction.remove(it) }
    transaction.commitAllowingStateLoss()
}

/** The pay sheet on top (the last one added and still shown), or null. */
fun getTopHalfScreenFragment(fragmentManager: FragmentManager?): androidx.fragment.app.Fragment? =
    fragmentManager?.fragments?.lastOrNull { it is PayBaseHalfScreenFragment && it.isAdded && !it.isHidden }

/** The risk SMS step of an ordinary payment: the typed code goes on with the submit, back gives up. */
fun go2RiskPage(fragmentManager: FragmentManager, cacheBean: ctrip.android.pay.sender.cachebean.PaymentCacheBean?,
                process: ctrip.android.pay.business.risk.IExcuteBlockProcess, isHome: Boolean) {
    // Missing order fields become 0 or empty strings, so the request never carries nulls.
    val order = cacheBean?.orderInfoModel?.payOrderCommModel
    val requestInfo = ctrip.android.pay.business.risk.RiskSubmitRequestInfo().apply {
        orderID = order?.orderId ?: 0L
        requestID = order?.requestId ?: ""
        payToken = order?.payToken ?: ""
        payType = cacheBean?.selectPayInfo?.selectPayType ?: 0
    }
    val subtype = ctrip.android.pay.business.viewmodel.RiskSubtypeInfo().apply {
        val type = cacheBean?.selectPayInfo?.selectPayType ?: 0
        // The wallet flags are checked first, so a type with both 128 and 1024 set becomes Third.
        // A type with only the 1024 bit becomes OtherFncExPayway, and anything else, including 0,
        // becomes Credit.
        risk_PayType = when {
            OrdinaryPayThirdUtils.isThirdPay(type) -> ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum.Third
            type and 1024 == 1024 -> ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum.OtherFncExPayway
            else -> ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum.Credit
        }
        cardInfoId = cacheBean?.selectPayInfo?.selectCardModel?.bankCardInfo?.cardInfoId ?: ""
    }
    val presenter = ctrip.android.pay.fastpay.function.risk.FastPaySMSRiskVerifyPresenter(requestInfo, subtype).apply { setHome(isHome) }
    val fragment = ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment.newInstance(presenter, 1, false)
    fragment.setCallback(object : ctrip.android.pay.business.risk.verify.sms.RichVerificationCallback() {
        // A RiskSubtypeInfo result continues the block process with it; any other result,
        // including null, is taken as a return from the risk step. Either way, true is returned.
        override fun onResult(extraParams: Any?): Boolean {
            if (extraParams is ctrip.android.pay.business.viewmodel.RiskSubtypeInfo) process.excuteBlockProcess(extraParams)
            else process.backFromRiskCtrl()
            return true
        }
    })
    PayHalfFragmentUtil.go2Fragment(false, fragmentManager, fragment, null, null)
}

fun go2RiskPage(activity: androidx.fragment.app.FragmentActivity?, cacheBean: ctrip.android.pay.sender.cachebean.PaymentCacheBean?,
                process: ctrip.android.pay.business.risk.IExcuteBlockProcess) {
    val fragmentManager = activity?.supportFragmentManager ?: return
    // isHome is true when the half home sheet is not showing; a null activity does nothing.
    go2RiskPage(fragmentManager, cacheBean, process, !PayHalfFragmentUtil.isHalfHomeShowing(fragmentManager))
}
