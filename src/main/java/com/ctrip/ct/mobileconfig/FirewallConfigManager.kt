/*
 * Reads firewallEnable from the same CorpCommonConfig category and reports it through a
 * FireInterface callback once the config is ready.
 */
package com.ctrip.ct.mobileconfig

import org.json.JSONObject

object FirewallConfigManager : MobileConfigHelper() {
    private const val category: String = "CorpCommonConfig"
    var firewallEnable: Boolean? = false

    @JvmStatic
    fun updateConfig(fireInterface: FireInterface) {
        getMobileConfigModelByCategoryWhenReady(category, object : MobileConfigCallback {
            override fun onResult(configInstance: JSONObject) {
                // A missing key reports false without changing firewallEnable. A present key
                // stores and reports its value, which falls back to false when it is not a
                // boolean.
                if (configInstance.has("firewallEnable")) {
                    firewallEnable = configInstance.optBoolean("firewallEnable", false)
                    fireInterface.callBack(firewallEnable)
                }else{
                    fireInterface.callBack(false)
                }
            }
        })
    }

    interface FireInterface {
        fun callBack(isOpen: Boolean?)
    }
}
