/*
 * Namespace object holding only the two-outcome callback interface used by PayForChoiceDialog.
 */
package ctrip.android.pay.verifycomponent.guide

import android.content.Context

object PayForChoiceFragment {
    interface OperationCallback {
        fun onCancel(context: Context?)
        fun onSuccess(context: Context?)
    }
}
