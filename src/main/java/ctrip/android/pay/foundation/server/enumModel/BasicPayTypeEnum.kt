package ctrip.android.pay.foundation.server.enumModel

/** Kinds of payment a risk check is for. */
enum class BasicPayTypeEnum(val value: Int) {
    NULL(0), Credit(2), Third(4), Wallet(8), OtherFncExPayway(16);
}
