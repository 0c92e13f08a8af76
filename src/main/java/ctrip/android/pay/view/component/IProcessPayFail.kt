package ctrip.android.pay.view.component

/** Handles a submit failure code; true when the code was handled (nothing more to do). */
interface IProcessPayFail {
    fun startPayFailProcssWithErrorCode(errorCode: Int, errMsg: String?): Boolean
}
