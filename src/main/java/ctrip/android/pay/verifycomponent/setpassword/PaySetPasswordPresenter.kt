/*
 * Builds the set-password screen in code and connects its buttons to PayPasswordSetHelper, which
 * gets this presenter as its IVerifyPasswordView. The password typed by the user reaches the
 * shared PaySetPasswordModel only when OK is pressed; the helper is then asked to set the password
 * with the typed SMS code. Send code asks the helper for an SMS, and getSMSSuccess then disables
 * that button. Cancel reports through the same callback the helper was given.
 */
package ctrip.android.pay.verifycomponent.setpassword

import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.viewmodel.PayOrderCommModel
import ctrip.android.pay.verifycomponent.model.PaySetPasswordModel
import ctrip.android.pay.verifycomponent.model.PaySetPasswordResultStatus
import ctrip.android.pay.verifycomponent.verify.IVerifyPasswordView

/**
 * The set-password page: six-digit password, the safe phone's code, confirm. Closing it reports
 * PASSWORD_SET_CANCEL; the server's answers go through [PayPasswordSetHelper].
 */
class PaySetPasswordPresenter(private val activity: FragmentActivity, private val model: PaySetPasswordModel,
                              private val callback: IPayCallback, orderInfo: PayOrderCommModel?) : IVerifyPasswordView {
    /**
     * Built with the same activity, model and callback as the page, and with this presenter as its
     * view.
     */
    private val helper = PayPasswordSetHelper(activity, model, this, callback)
    /**
     * Number keypad for the SMS code; OK reads this field.
     */
    private val codeView = EditText(activity).apply { inputType = InputType.TYPE_CLASS_NUMBER; hint = "SMS code" }
    private val sendButton = Button(activity).apply { text = "Send code" }

    init {
        val passwordView = EditText(activity).apply {
            // Number keypad with hidden digits; the hint falls back to "Password" when the model
            // has no keyboardTitle.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = model.keyboardTitle ?: "Password"
        }
        // Each press asks the helper again; the button only becomes disabled through
        // getSMSSuccess.
        sendButton.setOnClickListener { helper.getVerCodeServer() }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(TextView(activity).apply { text = model.title ?: "" })
            addView(TextView(activity).apply { text = model.subTitle ?: "" })
            addView(passwordView)
            addView(TextView(activity).apply { text = model.safePhone ?: "" })
            addView(sendButton)
            addView(codeView)
            addView(Button(activity).apply {
                text = model.confirmTitle ?: "OK"
                setOnClickListener {
                    // Copied when OK is pressed rather than on each keystroke, so the model holds
                    // the typed password only from this point on.
                    model.password = passwordView.text.toString()
                    helper.setPasswordWithServer(codeView.text.toString())
                }
            })
            addView(Button(activity).apply {
                text = "Cancel"
                setOnClickListener {
                    // Uses the caller's passwordToken, or an empty token when initModel or its
                    // token is null.
                    callback.onCallback(PaySetPasswordResultStatus.PASSWORD_SET_CANCEL.getPasswordResult(model.initModel?.passwordToken))
                }
            })
        }
        // Replaces the whole content of the activity, so this must run on the main thread once the
        // activity exists.
        activity.setContentView(root)
    }

    /**
     * Keeps the send button disabled once a code is sent; nothing in this class enables it again.
     */
    override fun getSMSSuccess() {
        sendButton.isEnabled = false
    }
}
