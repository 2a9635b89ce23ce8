/*
 * Maps the saved language preference to a Locale and returns a Context whose configuration uses
 * it, recording the chosen locale in currentLocale for isChinese. wrapWithSavedLanguage passes
 * getLanguageCode's result, which is a language code such as "zh" or "en" and never "0". So the
 * system-locale branch of createLocalizedContext runs only when a caller passes "0" to
 * wrapWithLanguage directly.
 */
package com.briverex.ticker.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import java.util.Locale

object LanguageManager {
    /**
     * Holds Locale.CHINESE until the first wrap call; after that it reflects the last language
     * passed in, whatever the saved preference now says.
     */
    var currentLocale: Locale = Locale.CHINESE;

    private fun resolveLocale(context: Context): Locale {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(context)
        val lang = prefs.getString("key_pref_languages", "0") // 默认 system

        return when (lang) {
            "zh" -> Locale.CHINESE
            "0" -> {
                val sysLocale = Locale.getDefault()
                if (sysLocale.language.startsWith("zh")) Locale.SIMPLIFIED_CHINESE else Locale.ENGLISH
            }

            else -> Locale.ENGLISH
        }
    }

    @SuppressLint("WrongConstant")
    private fun createLocalizedContext(context: Context, language: String): Context {
        val resources = context.resources
        // Starts from English so any code other than "zh" or "0" yields English, e.g. "en" from a
        // saved English preference.
        currentLocale = Locale.ENGLISH;
        if (language == "zh") {
            currentLocale = Locale.CHINESE
        } else if (language == "0") {
            val sysLocale = Locale.getDefault()
            if (sysLocale.language.startsWith("zh"))
                currentLocale = Locale.SIMPLIFIED_CHINESE
        }
        return context.createConfigurationContext(
            Configuration(resources.configuration).apply {
                setLocale(currentLocale)
            }
        )
    }

    fun getLanguageCode(context: Context): String {
        return resolveLocale(context).language
    }

    fun isChinese(): Boolean {
        return currentLocale.language.startsWith("zh")
    }

    fun wrapWithSavedLanguage(context: Context): Context {
        val lang = getLanguageCode(context)
        return wrapWithLanguage(context, lang)
    }

    fun wrapWithLanguage(context: Context, language: String): Context {
        return createLocalizedContext(context, language)
    }
}
