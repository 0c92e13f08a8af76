package ctrip.android.pay.view.interpolator

/** UnionPay's hand-off; its guide info (after a paid UnionPay order) is kept under [GUIDEINFO_KEY]. */
object UnionPayInterpolator {
    const val GUIDEINFO_KEY = "union_pay_guide_info"
}
