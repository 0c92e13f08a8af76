package ctrip.android.pay.business.dialog.util

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.foundation.util.PayUiUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.threadUtils.ThreadUtils

object PayCustomDialogUtil {
    /** Takes the pay loading dialog away. */
    @JvmStatic
    fun dismissCustomLoading(fragmentManager: FragmentManager?) {
        PayUiUtil.dismissProgress(fragmentManager)
    }

    /** Shows the "paid" toast; [event] runs once it has been read (1.5 s). */
    @JvmStatic
    fun showPaymentSuccessToast(fragmentManager: FragmentManager?, text: String?, event: CtripDialogHandleEvent?) {
        PayUiUtil.dismissProgress(fragmentManager)
        Toast.makeText(FoundationContextHolder.getContext(), text, Toast.LENGTH_SHORT).show()
        ThreadUtils.runOnUiThread({ event?.callBack() }, 1500)
    }
}
