/*
 * Opens a third-party app from a scheme URI, either at once or after a confirm dialog.
 * awakenThirdApp is the entry point. With showTips it goes through showAwakenDialog, whose OK
 * button calls awakenThirdAppReal; otherwise it calls awakenThirdAppReal directly. If no activity
 * handles the intent, an alert shows the caller's tip or a default string. Each dialog display and
 * each user choice is logged as a dev trace that carries the scheme.
 */
package com.ctrip.ct.mobileconfig

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.ctrip.ct.R
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.ui.IOSConfirm
import com.ctrip.ibu.localization.Shark

class AwakenThirdAppManager(var context: Context) {

    private fun awakenThirdAppReal(scheme: String?, tip: String?) {
        // A null or empty tip falls back to the app's own not-installed string.
        val notInstallTip = if (TextUtils.isEmpty(tip)) {
            context.resources.getString(R.string.third_app_not_installed)
        } else {
            tip
        }
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(scheme)
            // NEW_TASK lets startActivity work when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            IOSConfirm.Builder(context)
                .setMessage(notInstallTip)
                .setPositiveButton(
                    Shark.getString("key.corp.base.ok")
                ) { dialog, _ -> dialog.dismiss() }
                .createAlert()
                .show()
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showAwakenDialog(scheme: String?, tip: String?){
        // A null scheme shows and logs nothing, and after this check scheme is smart-cast to
        // String for the trace maps.
        if(scheme == null) return
        val appName = context.resources.getString(R.string.app_name)
        val str = String.format(Shark.getString("key.corp.scheme.jump.tip"), appName)
        val builder = IOSConfirm.Builder(context).setMessage(str)
        builder.setPositiveButton(Shark.getString("key.corp.base.ok")) { dialog, _ ->
            dialog.dismiss()
            awakenThirdAppReal(scheme, tip)
            // Status 1 marks the user accepting, while the cancel branch logs 0.
            CtripActionLogUtil.logDevTrace("c_corp_awaken_uchoice", mutableMapOf("status" to "1", "scheme" to scheme))
        }.setNegativeButton(Shark.getString("key.corp.base.cancel")) { dialog, _ ->
            dialog.dismiss()
            CtripActionLogUtil.logDevTrace("c_corp_awaken_uchoice", mutableMapOf("status" to "0", "scheme" to scheme))
        }.createConfirm().show()

        CtripActionLogUtil.logDevTrace("o_corp_awaken_uchoice_show", mutableMapOf("scheme" to scheme))
    }

    /**
     * @param url 第三方App的Scheme
     * @param notInstallTip 第三方App唤醒失败的提示文案
     * @param showTips 是否需要弹框提示
     */
    fun awakenThirdApp(url: String?, notInstallTip: String?, showTips: Boolean) {
        if (url == null) return
        if(showTips){
            showAwakenDialog(url, notInstallTip)
        }else{
            awakenThirdAppReal(url, notInstallTip)
        }
    }
}
