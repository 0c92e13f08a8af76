package ctrip.android.pay.verify

/** A verification step of a payment; [verify] runs it and calls back when it is done. */
interface IPayVerify {
    fun verify(callback: () -> Unit)
}
