/*
 * Reads and writes the single "ctrip_pay_sp" preferences file. The typed SharedPreferences call is
 * chosen from the runtime type of the value when writing, or of the default when reading. A key
 * must be read with a default of the type it was stored with; otherwise SharedPreferences throws
 * ClassCastException.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import ctrip.foundation.FoundationContextHolder

/** The pay SDK's own preferences (file "ctrip_pay_sp"): booleans, numbers and strings by key. */
object PaySPUtil {
    private const val FILE = "ctrip_pay_sp"

    private fun sp() = FoundationContextHolder.getContext()?.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun setInfoToPaySP(key: String, value: Any?) {
        val editor = sp()?.edit() ?: return
        // Types outside the listed ones, for example Double 1.5, are stored as the text "1.5" and
        // must be read back with a String default.
        when (value) {
            // Removing the key makes later reads return the default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** The value under [key], of [default]'s type; [default] when unset. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getInfoInPaySP(key: String, default: T): T? {
        val prefs = sp() ?: return default
        // Returning here keeps the default's own object; without this check, an unset key with a
        // Double default would come back as the String "1.5".
        if (!prefs.contains(key)) return default
        // A null default falls to the String branch.
        return when (default) {
            is Boolean -> prefs.getBoolean(key, default) as T
            is Int -> prefs.getInt(key, default) as T
            is Long -> prefs.getLong(key, default) as T
            is Float -> prefs.getFloat(key, default) as T
            else -> prefs.getString(key, default?.toString()) as T
        }
    }
}
