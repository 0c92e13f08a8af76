/*
 * Shows a non-cancelable two-button dialog. Open asks the presenter and maps its Boolean to
 * onSuccess or onCancel; Not now calls onCancel.
 */
package ctrip.android.pay.verifycomponent.guide

import android.app.AlertDialog
import android.content.Context

/** Asks whether to open fingerprint pay; the answer ends in the operation callback. */
class PayForChoiceDialog(private val context: Context?, private val presenter: PayFingerForChoicePresenter) {
    /**
     * Must be set before a button is pressed; while it is null, the answer is dropped.
     */
    private var callback: PayForChoiceFragment.OperationCallback? = null

    fun setOperationCallback(callback: PayForChoiceFragment.OperationCallback?) {
        this.callback = callback
    }

    fun showDialog() {
        // Without a context there is no dialog and no callback at all.
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setMessage("Open fingerprint pay?")
            .setCancelable(false)
            .setPositiveButton("Open") { _, _ ->
                presenter.open { ok -> if (ok) callback?.onSuccess(ctx) else callback?.onCancel(ctx) }
            }
            .setNegativeButton("Not now") { _, _ -> callback?.onCancel(ctx) }
            .show()
    }
}
