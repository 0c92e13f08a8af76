/*
 * View the face-check presenter drives: it supplies the activity and receives a success token or a
 * failure code.
 */
package ctrip.android.pay.business.risk.verify.face

import android.app.Activity

interface IPayFaceAuthView {
    fun getActivity(): Activity?
    fun faceAuthSuccess(authToken: String)
    fun faceAuthFailedOrCancel(isViewClose: Boolean, code: String?)
}
