/*
 * Wraps CtripMobileConfigManager lookups by category and hands back the config as a JSONObject.
 * One method returns it directly, and the other passes it to a MobileConfigCallback once the
 * config is ready.
 */
package com.ctrip.ct.mobileconfig

import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import org.json.JSONObject

open class MobileConfigHelper {

    fun getMobileConfigModelByCategory(category: String?): JSONObject? {
        val ctripMobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory(category)
        // Null when no model exists for the category.
        return ctripMobileConfigModel?.configJSON()
    }

    fun getMobileConfigModelByCategoryWhenReady(category: String?, callback: MobileConfigCallback?) {
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady(category, object : CtripMobileConfigManager.AsyncCtripMobileConfigCallBack {
            override fun getCtripMobileConfigModel(ctripMobileConfigModel: CtripMobileConfigManager.CtripMobileConfigModel?) {
                // When the model is null the callback is never invoked, so callers get no signal
                // at all.
                if (ctripMobileConfigModel != null) {
                    val json = ctripMobileConfigModel.configJSON()
                    callback?.onResult(json)
                }
            }
        })
    }
}
