/*
 * Holds rules, read from the "H5_Scheme_Jump" mobile config, that decide whether a URL should open
 * another app, and returns the matching app details. updateConfig empties the three lists and then
 * asks for the config; the callback replaces each list whose key is in the JSON. getSchemeDetail
 * calls needAwakenThirdApp to find an allowed prefix of the URL, then looks that prefix up in
 * schemeDetails. Until the callback has run, the lists are empty and every lookup returns null.
 */
package com.ctrip.ct.mobileconfig

import com.alibaba.fastjson.JSON
import org.json.JSONObject

object H5JumpSchemeMobileConfigManager : MobileConfigHelper() {

    private val category = "H5_Scheme_Jump"

    private var supportSchemes = mutableListOf<String>()
    private var blackSchemes = mutableListOf<String>()
    private var schemeDetails = mutableListOf<SchemeDetail>()

    @JvmStatic
    fun getSchemeDetail(url: String?): SchemeDetail? {
        // Null means the URL is null, matches no supported prefix, or matched only blacklisted
        // prefixes.
        val scheme = needAwakenThirdApp(url)
        scheme?: return null

        schemeDetails.forEach {
            if (scheme == it.schema) {
                return it
            }
        }
        return SchemeDetail(scheme, "", "", "")
    }
    private fun needAwakenThirdApp(url: String?): String? {
        if (url == null) {
            return null
        }
        // Prefixes are tried in list order, and the first one that is not blacklisted wins.
        supportSchemes.forEach {
            if (url.startsWith(it)) {
                // The blacklist is checked against the matched prefix, not the whole URL.
                if (!blackSchemes.isEmpty() && blackSchemes.contains(it)) {
                    //相等就是黑名单 不处理
                } else {
                    return it
                }
            }
        }
        return null
    }
    @JvmStatic
    fun updateConfig() {
        // Clearing first means lookups return null until the callback fires, and any key absent
        // from the new JSON stays empty.
        supportSchemes.clear()
        blackSchemes.clear()
        schemeDetails.clear()
        getMobileConfigModelByCategoryWhenReady(category, object: MobileConfigCallback {
            override fun onResult(json: JSONObject) {
                try {
                    if (json.has("supportSchemes")) {
                        // Each parse replaces the list object instead of adding to the old one.
                        supportSchemes = JSON.parseArray(json.getString("supportSchemes"), String::class.java)
                    }
                    if (json.has("blackSchemes")) {
                        blackSchemes = JSON.parseArray(json.getString("blackSchemes"), String::class.java)
                    }
                    if (json.has("schemeDetails")) {
                        schemeDetails = JSON.parseArray(json.getString("schemeDetails"), SchemeDetail::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }
}
