/*
 * Builds the half-screen SMS check sheet in code and runs it through a Presenter. The phone text
 * comes from phoneNumber(), the send button calls sendSms, and OK hands the typed code to confirm.
 * The sheet closes with goBack before the callback gets either confirm's result or 1 when the user
 * goes back. The presenter has to be given to newInstance before initContentView runs, because the
 * phone text is read only once, while the views are built.
 */
package ctrip.android.pay.business.risk.verify.sms

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo

/**
 * The risk SMS sheet: the phone, "send code", the code field and "OK". The callback gets the
 * method's risk entry with the typed code, or 1 when the user goes back.
 */
class RichVerifyHalfFragment : PayBaseHalfScreenFragment() {

    /**
     * Supplies the sheet's data and actions. sendSms reports through its lambda, so the send
     * button's state is settled only when that lambda runs.
     */
    interface Presenter {
        fun phoneNumber(): String?
        fun sendSms(result: (ok: Boolean, message: String?) -> Unit)
        fun confirm(code: String): RiskSubtypeInfo?
    }

    private var presenter: Presenter? = null
    private var callback: RichVerificationCallback? = null
    /**
     * These are exposed read-only so callers can reach the views. They stay null until
     * initContentView has run.
     */
    var codeView: EditText? = null
        private set
    var sendButton: Button? = null
        private set
    var confirmButton: Button? = null
        private set

    fun setCallback(callback: RichVerificationCallback?) {
        this.callback = callback
    }

    override fun initContentView(): View {
        val ctx = requireContext()
        codeView = EditText(ctx).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        sendButton = Button(ctx).apply {
            text = "Send code"
            // The button is disabled while the request runs. On success it stays disabled; on
            // failure it is enabled again and the message is shown as a toast.
            setOnClickListener { _ ->
                isEnabled = false
                presenter?.sendSms { ok, message ->
                    isEnabled = !ok
                    if (!ok) CommonUtil.showToast(message)
                }
            }
        }
        confirmButton = Button(ctx).apply {
            text = "OK"
            setOnClickListener {
                val code = codeView?.text?.toString().orEmpty()
                // An empty code does nothing: confirm is not called and the sheet stays open.
                if (code.isEmpty()) return@setOnClickListener
                val result = presenter?.confirm(code)
                // The sheet is closed before the callback runs. A null from confirm, or no
                // presenter at all, reaches the callback as null.
                goBack()
                callback?.onResult(result)
            }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(ctx).apply { text = presenter?.phoneNumber() ?: "" })
            addView(sendButton)
            addView(codeView)
            addView(confirmButton)
        }
    }

    /**
     * Back reports 1 instead of a RiskSubtypeInfo, so the callback can tell a cancel from a typed
     * code.
     */
    override fun clickKeyBack() {
        goBack()
        callback?.onResult(1)
    }

    companion object {
        /** type: which risk flow (3 = fast pay); keyboard: the app's own number keyboard (the system one here). */
        @JvmStatic
        fun newInstance(presenter: Presenter?, type: Int, keyboard: Boolean): RichVerifyHalfFragment =
            RichVerifyHalfFragment().apply { this.presenter = presenter }
    }
}
