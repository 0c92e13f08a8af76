/*
 * Keeps a debug switch for a label naming the current activity, mirrored in
 * DebugConfig.openTopActivityWindow and saved in shared preferences so
 * checkTopActivityWindowStatus can load it back. The shared TopActivityWindow holds at most one
 * label: show removes the previous one before adding a new label at the top start of the
 * activity's content view, showing the given text or else the activity's class name.
 */
package com.ctrip.ct.debug

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ctrip.ct.corpfoundation.base.CorpEnv
import com.ctrip.ct.util.SharedPrefUtils

/** A debug strip over each screen naming its activity (debug environment only; switch kept in preferences). */
object DebugTopActivityWindowManager {
    private const val KEY = "debug_top_activity_window"

    @JvmField
    val window = TopActivityWindow()

    @JvmStatic
    fun enable(): Boolean = CorpEnv.isDebug

    @JvmStatic
    fun checkTopActivityWindowStatus() {
        // Defaults to off when nothing has been saved yet.
        DebugConfig.openTopActivityWindow = SharedPrefUtils.getBoolean(KEY, false)
    }

    @JvmStatic
    fun updateTopActivityWindowStatus(open: Boolean) {
        DebugConfig.openTopActivityWindow = open
        SharedPrefUtils.putBoolean(KEY, open)
    }

    class TopActivityWindow {
        private var label: TextView? = null

        @JvmOverloads
        fun show(activity: Activity, text: String? = null) {
            // Removing first keeps one label at a time, even when moving between activities.
            dismiss()
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val view = TextView(activity)
            view.text = text ?: activity.javaClass.name
            view.setTextColor(Color.WHITE)
            view.setBackgroundColor(Color.argb(160, 0, 0, 0))
            content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
            label = view
        }

        fun dismiss() {
            label?.let { (it.parent as? ViewGroup)?.removeView(it) }
            label = null
        }
    }
}
