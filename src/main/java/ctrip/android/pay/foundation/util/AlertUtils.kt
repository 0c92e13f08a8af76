/*
 * Builds every alert through the private show method, which makes a non-cancelable AlertDialog
 * with an optional title, a positive button and an optional negative button. The public entry
 * points differ only in which of these parts they fill. getCurrentFragmentActivity picks between
 * two activities by preference and by whether each is finishing.
 */
package ctrip.android.pay.foundation.util

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import ctrip.base.component.dialog.CtripDialogHandleEvent

/** The pay SDK's alerts: plain dialogs whose buttons run the given callbacks. */
object AlertUtils {
    @JvmStatic
    fun showSingleButtonExcute(context: Context?, message: String?, button: String?, callback: CtripDialogHandleEvent?) {
        // There is no title and no negative button, and the dialog cannot be cancelled, so it
        // closes only through its button.
        show(context, null, message, button, null, callback, null)
    }

    @JvmStatic
    fun showSingleButtonWithTitle(context: Context?, title: String?, message: String?, button: String?, callback: CtripDialogHandleEvent?) {
        show(context, title, message, button, null, callback, null)
    }

    @JvmStatic
    fun showCustomDialog(context: Context?, message: String?, positive: String?, negative: String?,
                         positiveCallback: CtripDialogHandleEvent?, negativeCallback: CtripDialogHandleEvent?, tag: String?) {
        show(context, null, message, positive, negative, positiveCallback, negativeCallback)
    }

    /** The first of the given activities that is still usable. */
    @JvmStatic
    fun getCurrentFragmentActivity(first: Boolean, activity: FragmentActivity?, fallback: FragmentActivity?): FragmentActivity? {
        val preferred = if (first) activity else fallback
        val other = if (first) fallback else activity
        // With first = true and activity finishing, fallback is returned if it is not finishing;
        // if both are null or finishing, the result is null.
        return if (preferred != null && !preferred.isFinishing) preferred else other?.takeIf { !it.isFinishing }
    }

    private fun show(context: Context?, title: String?, message: String?, positive: String?, negative: String?,
                     positiveCallback: CtripDialogHandleEvent?, negativeCallback: CtripDialogHandleEvent?) {
        // A null context shows nothing, and neither callback ever runs.
        if (context == null) return
        val builder = AlertDialog.Builder(context).setMessage(message).setCancelable(false)
        if (title != null) builder.setTitle(title)
        // A null callback leaves the button only closing the dialog.
        builder.setPositiveButton(positive) { _, _ -> positiveCallback?.callBack() }
        // Without negative text no second button is added, and negativeCallback is never reached.
        if (negative != null) builder.setNegativeButton(negative) { _, _ -> negativeCallback?.callBack() }
        // Showing a dialog needs a context that can host a window, in practice an Activity.
        builder.show()
    }
}
