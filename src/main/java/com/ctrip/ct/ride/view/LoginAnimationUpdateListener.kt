/*
 * Turns a ValueAnimator's float progress into a stepped rotation of the fragment's loading image,
 * so the spinner turns in fixed jumps instead of smoothly.
 */
package com.ctrip.ct.ride.view

import android.animation.ValueAnimator

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoginAnimationUpdateListener(private val step: Float, private val fragment: PickUpLocationFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 4906, arrayOf<Class<*>>(ValueAnimator::class.java), Void.TYPE).isSupported) {
            return
        }
        // The animator must produce Float values; for example, step 30 and value 75 give 75 / 30 =
        // 2.5, which truncates to 2, so the rotation is 60.
        val currentValue = animation.animatedValue as Float
        // Snap the rotation to whole multiples of the step
        fragment.loadingIv!!.rotation = (currentValue / step).toInt() * step
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
