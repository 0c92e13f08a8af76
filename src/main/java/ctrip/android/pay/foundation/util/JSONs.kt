package ctrip.android.pay.foundation.util

import com.alibaba.fastjson.JSON
import org.json.JSONObject

object JSONs {
    /** Reads the value under key (an object or its string form) as clazz; null when absent. */
    fun <T> parseObject(json: JSONObject?, key: String, clazz: Class<T>): T? {
        val value = json?.opt(key) ?: return null
        return JSON.parseObject(value.toString(), clazz)
    }

    fun <T> parseArray(json: String?, clazz: Class<T>): List<T>? =
        if (json.isNullOrBlank()) null else JSON.parseArray(json, clazz)
}
