/*
 * Wraps SensorManager.registerListener, SensorManager.getDefaultSensor and
 * ClipboardManager.getPrimaryClip as extension functions. Each wrapper first lets PatchProxy
 * supply a result. It then asks PrivacyManager.checkPrivacyV2 with the class and method name, and
 * calls the real API only when the answer is ActionType.listen. Any other answer returns false or
 * null without touching the system service, so callers must handle those values.
 */
package com.ctrip.ct.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.ctrip.infosec.firewall.v2.sdk.PrivacyManager
import com.ctrip.infosec.firewall.v2.sdk.aop.android.content.ClipboardManagerHook
import com.ctrip.infosec.firewall.v2.sdk.aop.android.hardware.SensorManagerHook
import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType
import com.knightboost.lancet.api.annotations.Proxy
import com.knightboost.lancet.api.annotations.TargetClass
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import ctrip.foundation.FoundationContextHolder

// System API calls that only go through when the privacy check allows them
object CorpDebugActivityBoostWeave {
    /**
     * The result starts at false, so a refused check reports that nothing was registered.
     */
    @Proxy("registerListener")
    @TargetClass("android.hardware.SensorManager")
    @JvmStatic
    fun SensorManager.registerSensorListener(sensorEventListener: SensorEventListener?, sensor: Sensor?, samplingPeriodUs: Int): Boolean {
        // Patching goes through SensorManagerHook's changeQuickRedirect rather than a field of
        // this object, and samplingPeriodUs is boxed for the argument array.
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(sensorEventListener, sensor, Integer.valueOf(samplingPeriodUs)), this, SensorManagerHook.changeQuickRedirect, false, 7998, arrayOf<Class<*>>(SensorEventListener::class.java, Sensor::class.java, Integer.TYPE), java.lang.Boolean.TYPE)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        var result: Boolean = false
        // The privacy check uses the context from FoundationContextHolder, not the SensorManager
        // receiver.
        if (PrivacyManager.getInstance()
                .checkPrivacyV2(
                    FoundationContextHolder.getContext(),
                    "android.hardware.SensorManager",
                    "registerListener"
                )
            == ActionType.listen
        ) {
            result = registerListener(sensorEventListener, sensor, samplingPeriodUs)
        }
        return result
    }

    /**
     * Returns null when the check refuses. When it allows, getDefaultSensor itself returns null if
     * the device has no sensor of type i.
     */
    @Proxy("getDefaultSensor")
    @TargetClass("android.hardware.SensorManager")
    @JvmStatic
    fun SensorManager.readDefaultSensor(i: Int): Sensor? {
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(i)), this, SensorManagerHook.changeQuickRedirect, false, 7995, arrayOf<Class<*>>(Integer.TYPE), Sensor::class.java)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Sensor?
        }
        val type = PrivacyManager.getInstance()
            .checkPrivacyV2(FoundationContextHolder.getContext(), "android.hardware.SensorManager", "getDefaultSensor")
        return if (ActionType.listen == type) this.getDefaultSensor(i) else null
    }

    @Proxy("getPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    @JvmStatic
    fun ClipboardManager.readPrimaryClip(): ClipData? {
        // As with the sensor wrappers, patching is routed through the hook class's
        // changeQuickRedirect field.
        val patchRedirect: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, ClipboardManagerHook.changeQuickRedirect, false, 7992, arrayOfNulls<Class<*>>(0), ClipData::class.java)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as ClipData?
        }
        var result: ClipData? = null
        val type = PrivacyManager.getInstance()
            .checkPrivacyV2(FoundationContextHolder.getContext(), "android.content.ClipboardManager", "getPrimaryClip")
        if (ActionType.listen == type) {
            // primaryClip can itself be null when the clipboard is empty, so null here does not by
            // itself mean the check refused.
            result = this.primaryClip
        }
        return result
    }
}
