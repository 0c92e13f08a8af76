package ctrip.android.pay.business.viewmodel

/** Texts the take-spend rules ask the front sheets to show. */
class LoanComplianceInfo {
    var changePayway: String? = null
    var otherPayway: String? = null
}
