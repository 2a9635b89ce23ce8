/*
 * Backs a Kotlin property with the app's default SharedPreferences under the key given at
 * construction, returning default while that key is unset.
 */
package com.briverex.ticker

import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in the default shared preferences under [key] (Int or Boolean).
 */
class PreferenceDelegate<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * Fetched from the application context on every access, so the delegate holds no preferences
     * object of its own.
     */
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())

    /**
     * The branch is chosen from the type of default, not from T; a default of any other type, or
     * null, throws on the first read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Int -> preferences.getInt(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        else -> throw IllegalArgumentException("Unsupported preference type")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        // apply changes the in-memory value at once and writes it to disk in the background.
        editor.apply()
    }
}
