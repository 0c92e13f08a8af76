/*
 * Lets page JavaScript compare the installed app version with the latest one cached in
 * BusinessPresenter and open the update dialog. Both methods read the same
 * checkedLastedAppVersion. When that value is absent, the check compares against "0" and the
 * dialog method shows nothing.
 */
package com.ctrip.ct.model.hybird

import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSONObject
import com.ctrip.ct.common.BaseDialogFragment
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.ui.fragment.UpdateVersionDialogFragment
import com.ctrip.ct.ui.presenter.BusinessPresenter
import com.ctrip.ct.util.AppUpdateUtil
import com.ctrip.ct.util.DeviceUtils
import androidx.fragment.app.FragmentActivity

class H5AppUpdatePlugin {
    @JavascriptInterface
    fun checkLastestVersion(): String {
        val latestVersion: String =
            BusinessPresenter.getInstance().checkedLastedAppVersion?.version ?: "0"
        val data = JSONObject()
        data["result"] = AppUpdateUtil.isNewer(latestVersion, DeviceUtils.getVersionName())
        data["lastestVersion"] = latestVersion
        CtripActionLogUtil.logDevTrace("o_corp_native_check_lastest_version", data)
        return data.toString()
    }

    @JavascriptInterface
    fun showAppUpdateDialog() {
        // JavascriptInterface methods are called off the main thread, so the dialog is created and
        // shown on the UI thread.
        ThreadUtils.runOnUIThread {
            try {
                CtripActionLogUtil.logDevTrace("o_corp_native_show_app_update_dialog")
                val result = BusinessPresenter.getInstance().checkedLastedAppVersion
                if (result != null) {
                    if (AppUpdateUtil.isNewer(result.version ?: "0", DeviceUtils.getVersionName())) {
                        val dialogFragment: BaseDialogFragment =
                            UpdateVersionDialogFragment.newInstance(result)
                        // The cast assumes the current activity is a FragmentActivity; if it is
                        // not, the exception is caught and only printed, and no dialog appears.
                        dialogFragment.show(
                            (CorpEngine.currentActivity() as FragmentActivity).supportFragmentManager,
                            UpdateVersionDialogFragment::class.java.simpleName
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
