/*
 * Builds the view for the SMS step in code and passes button presses to an IPayVerifySMSView,
 * which drives sending and checking the code. The owner calls back into the fragment to show its
 * state: smsLoading while a send runs, startCountdown after a code has gone out, resetFlsms to
 * allow sending again, and clearCode to empty the field. Closing pops the back stack and reports 1
 * to the RichVerificationCallback set through setCallback. The phone, smsView and code fields come
 * from newInstance.
 */
package ctrip.android.pay.verifycomponent.verify

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import ctrip.android.pay.business.risk.verify.sms.RichVerificationCallback

/** The SMS step of pay verification: the phone, a send-code button with countdown, the code field. */
class PayVerifySMSHalfFragment : Fragment() {
    private var phone: String? = null
    private var countryCode: String? = null
    private var showPhoneNo: String? = null
    private var smsView: IPayVerifySMSView? = null
    private var callback: RichVerificationCallback? = null
    private var codeView: EditText? = null
    private var sendButton: Button? = null
    /**
     * The one running countdown; it is replaced on each startCountdown and cancelled on reset and
     * when the view is destroyed.
     */
    private var timer: CountDownTimer? = null

    fun setCallback(callback: RichVerificationCallback?) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // Clickable, so taps are consumed by this panel and do not reach views beneath it.
            isClickable = true
        }
        root.addView(Button(context).apply {
            text = "×"
            setOnClickListener { close() }
        })
        // Falls back to code 86 and to the raw phone number; for example, a null countryCode, a
        // null showPhoneNo and phone "123" give "+86 123".
        root.addView(TextView(context).apply { text = "+${countryCode ?: "86"} ${showPhoneNo ?: phone ?: ""}" })
        sendButton = Button(context).apply {
            text = "Send code"
            // Sending is left to smsView; the button changes only when the owner calls smsLoading,
            // startCountdown or resetFlsms.
            setOnClickListener { smsView?.requestSMSCode() }
        }
        root.addView(sendButton)
        codeView = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        root.addView(codeView)
        root.addView(Button(context).apply {
            text = "OK"
            // Passes the typed text, or null if the view was never created.
            setOnClickListener { smsView?.verifySMSCode(codeView?.text?.toString()) }
        })
        return root
    }

    private fun close() {
        // Pops the fragment off the back stack and then reports 1; this is the only result the
        // fragment reports itself.
        parentFragmentManager.popBackStack()
        callback?.onResult(1)
    }

    fun clearCode() {
        // Empties the code field and leaves the countdown alone.
        codeView?.setText("")
    }

    fun startCountdown() {
        // Cancels any earlier timer first, so two countdowns never write to the button at the same
        // time.
        timer?.cancel()
        sendButton?.isEnabled = false
        // Sixty seconds, ticking every second.
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left; for example, 59999 ms left shows "59s".
                sendButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                // When the minute is over, the button is enabled again and gets back its original
                // label.
                resetFlsms()
            }
        }.start()
    }

    fun resetFlsms() {
        // Also stops a running countdown, so calling this in the middle of a count ends the wait
        // early.
        timer?.cancel()
        sendButton?.isEnabled = true
        sendButton?.text = "Send code"
    }

    fun smsLoading(loading: Boolean) {
        // Only changes whether the button is enabled; the label and the timer stay as they are.
        sendButton?.isEnabled = !loading
    }

    override fun onDestroyView() {
        // Stops the timer so that its ticks do not touch the buttons of a destroyed view.
        timer?.cancel()
        super.onDestroyView()
    }

    companion object {
        /**
         * Static on the class, so Java callers can use PayVerifySMSHalfFragment.newInstance
         * directly.
         */
        @JvmStatic
        fun newInstance(phone: String?, smsView: IPayVerifySMSView?, isFullScreen: Boolean, isOldSmsVerify: Boolean,
                        logInfo: Any?, keyboardB: Boolean, countryCode: String?, showPhoneNo: String?): PayVerifySMSHalfFragment =
            PayVerifySMSHalfFragment().apply {
                this.phone = phone
                this.smsView = smsView
                this.countryCode = countryCode
                this.showPhoneNo = showPhoneNo
            }
    }
}
