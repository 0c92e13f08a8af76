package ctrip.android.pay.view.sdk.ordinarypay

/** The back URLs an H5/CRN cashier handed back with its result. */
object H5OrdinaryPayUrl {
    var sback = ""
    var eback = ""
    var from = ""
    var rback = ""
    var isFinish = false
}
