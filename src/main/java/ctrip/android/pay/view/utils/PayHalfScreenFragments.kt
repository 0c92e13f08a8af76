package ctrip.android.pay.view.utils

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/** Coupons without a key can't be used and are left out. */
fun filterCouponsV2(discounts: List<PDiscountInformationModel>?): List<PDiscountInformationModel>? =
    discounts?.filter { it.discountKey.isNotEmpty() }

fun hideHalfHomeFragment(fragmentManager: FragmentManager?) {
    val home = fragmentManager?.findFragmentByTag(PayHalfFragmentUtil.HALF_HOME_TAG) ?: return
    if (!fragmentManager.isStateSaved) fragmentManager.beginTransaction().hide(home).commitAllowingStateLoss()
}

fun showHalfHomeFragment(fragmentManager: FragmentManager?) = PayHalfFragmentUtil.showHalfHomeFragment(fragmentManager)

/** Takes every pay sheet away. */
fun removeHalfScreenAllFragment(fragmentManager: FragmentManager?) {
    if (fragmentManager == null || fragmentManager.isStateSaved) return
    val sheets = fragmentManager.fragments.filterIsInstance<PayBaseHalfScreenFragment>()
    if (sheets.isEmpty()) return
    val transaction = fragmentManager.beginTransaction()
    sheets.forEach { transaction.remove(it) }
    transaction.commitAllowingStateLoss()
}
