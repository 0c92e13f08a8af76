/*
 * Reads the "CorpCommonConfig" mobile config into schemeConfigDTO and copies its scan-code flag
 * into newScanCodeEnable. An optional WhiteInterface is told the result. whiteList and blackList
 * are public mutable lists of host names with built-in defaults, and this file never changes them
 * after they are set.
 */
package com.ctrip.ct.mobileconfig

import android.util.Log
import com.ctrip.ct.corpfoundation.utils.JsonUtils
import com.ctrip.ct.model.dto.SchemeConfigDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object WhiteSchemeConfigManager : MobileConfigHelper() {

    private val category = "CorpCommonConfig"

    var schemeConfigDTO: SchemeConfigDTO? = null
    /**
     * Stays true until a config supplies a value.
     */
    var newScanCodeEnable: Boolean = true
    /**
     * Default host lists; they are public and mutable, so other code can read or replace them.
     */
    var whiteList = mutableListOf("portal-one.example", "portal-two.example", "portal-three.example", "portal-four.example", "portal-five.example", "short.portal-six.example", "portal-seven.example")
    var blackList = mutableListOf("amanda-cle.info", "ladymetas.com", "zqflzx.com", "zb173.work", "zb172.club", "tvr.digital", "lebao688.com", "net.domain.name", "covzn.com", "caobotao.com", "zb179.bond", "zb179.art", "zb179.club", "aslau-cre.info", "ckayto.com", "qvovxo.com", "harib-eir.info", "bodis.com.host", "sszonsm.com", "l0wv1t.com")

    @JvmStatic
    fun updateConfig(a: WhiteInterface?) {
        getMobileConfigModelByCategoryWhenReady(category, object : MobileConfigCallback {
            override fun onResult(json: JSONObject) {
                try {
                    // A failure here skips the flag update and the listener, and only logs the
                    // JSON.
                    schemeConfigDTO = JsonUtils.fromJson<SchemeConfigDTO>(json.toString(), object : TypeToken<SchemeConfigDTO>() {})
                    val gson = Gson()
                    Log.d("==tag11", gson.toJson(json))

                    // The flag changes only when the config has a value, so a missing field keeps
                    // the previous setting.
                    if (schemeConfigDTO != null && schemeConfigDTO?.newScanCodeEnable != null) {
                        newScanCodeEnable = schemeConfigDTO?.newScanCodeEnable!!
                    }

                    // Runs only when parsing succeeded, and it may receive a null DTO.
                    a?.callBack(schemeConfigDTO)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val gson = Gson()
                    Log.d("==tag22", gson.toJson(json))

                }
            }

        })
    }

    /**
     * Callers implement this to receive the parsed config after each successful load.
     */
    interface WhiteInterface {
        fun callBack(schemeConfigDTO: SchemeConfigDTO?)
    }
}
