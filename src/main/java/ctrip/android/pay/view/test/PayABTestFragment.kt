/*
 * Debug screen with one switch that mirrors the boolean "abDebugOpen" kept through PaySPUtil. The
 * switch takes the stored value when the view is created, and every toggle writes the new state
 * back.
 */
package ctrip.android.pay.view.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.PaySPUtil
import ctrip.base.component.CtripServiceFragment

class PayABTestFragment : CtripServiceFragment() {
    
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 33849, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        val root: View = inflater.inflate(R.layout.payv2_abtest_fragment_v2, null)

        val bar: CtripSettingSwitchBar = root.findViewById(R.id.pay_abtest_switch)
        bar.setOnCheckdChangeListener { v, isChecked ->
            if (PatchProxy.proxy(arrayOf<Any?>(v, if (isChecked) 1.toByte() else 0.toByte()), null, changeQuickRedirect, true, 33850, arrayOf(CompoundButton::class.java, Boolean::class.javaPrimitiveType!!), Void.TYPE).isSupported) return@setOnCheckdChangeListener
            PaySPUtil.setInfoToPaySP("abDebugOpen", isChecked)
        }
        // A missing key reads as false, and a null result is also shown as unchecked.
        val originChecked = PaySPUtil.getInfoInPaySP("abDebugOpen", false)
        bar.setSwitchChecked(originChecked ?: false)
        return root
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
