/*
 * Wraps the URL in a FrameInfo, sets it and the caller's bar on an InitFrame with push navigation,
 * and starts WebViewActivity with it as the "pageData" extra.
 */
package com.ctrip.ct.util

import android.app.Activity
import android.content.Intent
import com.ctrip.ct.leoma.model.FrameInfo
import com.ctrip.ct.leoma.model.InitFrame
import com.ctrip.ct.leoma.model.NavigationData

/** Opens a web page on a new WebViewActivity screen (pushed, with its navigation bar). */
class CorpH5Manager {
    companion object {
        fun openUrl(activity: Activity, data: NavigationData) {
            val frame = FrameInfo()
            frame.site = data.url
            val initFrame = InitFrame()
            initFrame.navi = InitFrame.NAVI_PUSH
            initFrame.frame = frame
            initFrame.bar = data.bar
            val intent = Intent()
            // The activity is named by a string here, so renaming or moving WebViewActivity fails
            // only at run time.
            intent.setClassName(activity, "com.ctrip.ct.ui.activity.WebViewActivity")
            intent.putExtra("pageData", initFrame)
            activity.startActivity(intent)
        }
    }
}
