package ctrip.android.pay.fastpay.utils

import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean

object FastPayOperateUtil {
    /** What the fast-pay page reports to its owner. */
    interface OnFastPayOperateListener {
        fun onOperate(operate: Int)
    }

    /** The wallet column shows when the wallet can be used and holds money. */
    @JvmStatic
    fun isWalletShowColumn(cacheBean: FastPayCacheBean?): Boolean =
        cacheBean?.walletInformationModel?.let { it.walletCanUse && it.walletAmount > 0 } ?: false
}
