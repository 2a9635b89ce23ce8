/*
 * Reads whether the current configuration is in night mode, for a Context or an attached Fragment,
 * and sets the app-wide AppCompat night mode.
 */
package com.briverex.ticker.util.extensions

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

/**
 * 是否深色环境
 */
val Context.isDarkMode: Boolean
    get() = when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        // Only the night bits of uiMode are kept; UI_MODE_NIGHT_UNDEFINED falls through to false.
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        else -> false
    }

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
val Fragment.isDarkMode: Boolean
    get() = requireContext().isDarkMode

/**
 * 夜间模式,手动选择
 * @param mode <p>MODE_NIGHT_FOLLOW_SYSTEM    跟随系统</p>
 * <p>MODE_NIGHT_NO                浅色模式</p>
 * <p>MODE_NIGHT_YES                深色模式</p>
 * <p>MODE_NIGHT_AUTO_BATTERY</p>
 */
fun setNightMode(mode: Int) {
    // Applies to every activity in the process and can recreate running ones.
    AppCompatDelegate.setDefaultNightMode(mode)
}
