package ctrip.android.pay.verifycomponent.model

/** Experiment switches the server hands the password pages ("B" = the new keyboard). */
class PayPasswordABTestModel {
    var keyboard: String? = null
}
