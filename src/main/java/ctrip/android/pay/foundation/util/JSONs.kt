package ctrip.android.pay.foundation.util

import com.alibaba.fastjson.JSON
import org.json.JSONObject

object JSONs {
    /** Reads the value under key (an object or its string form) as clazz; null when absent. */
    fun <T> parseObject(json: JSONObject?, key: String, clazz: Class<T>): T? {
        val value = json?.opt(key) ?: return null
        return JSON.parseObject(value.toString(), clazz)
    }

    /** Reads the array under key as a list of clazz; null when absent. */
    fun <T> parseArray(json: JSONObject?, key: String, clazz: Class<T>): ArrayList<T>? {
        val value = json?.opt(key) ?: return null
        return JSON.parseArray(value.toString(), clazz)?.let { ArrayList(it) }
    }
}
