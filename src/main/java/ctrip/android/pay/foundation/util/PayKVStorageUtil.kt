/*
 * Stores values in one private SharedPreferences file per domain name. Every call looks the file
 * up through the app context; without a context, writes do nothing and reads return the default.
 * Writes use apply, so memory is updated at once and the disk is written later.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import ctrip.foundation.FoundationContextHolder

/** Key/value storage of the pay SDK: one SharedPreferences file per domain. */
object PayKVStorageUtil {
    private fun sp(domain: String) = FoundationContextHolder.getContext()?.getSharedPreferences(domain, Context.MODE_PRIVATE)

    @JvmStatic
    fun setString(domain: String, key: String, value: String?) {
        sp(domain)?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getString(domain: String, key: String, default: String?): String? = sp(domain)?.getString(key, default) ?: default

    @JvmStatic
    fun setLong(domain: String, key: String, value: Long) {
        sp(domain)?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun setInt(domain: String, key: String, value: Int) {
        sp(domain)?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun getInt(domain: String, key: String, default: Int): Int = sp(domain)?.getInt(key, default) ?: default

    @JvmStatic
    fun clear(domain: String) {
        // Removes every key in that domain's file.
        sp(domain)?.edit()?.clear()?.apply()
    }
}
