package ctrip.android.pay.business.viewmodel

/** A bank's logo: its code (the logo's name) and the drawable shown while (or instead of) fetching it. */
class PayLogo(val bankCode: String, val defaultResId: Int)
