/*
 * Picks the active theme key from a fixed, ordered list of preference keys, and starts a breathing
 * animation on a view.
 */
package com.briverex.ticker.util

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.preference.PreferenceManager
import com.briverex.ticker.R

class ThemeHelper {
    companion object {
        private val keys = arrayListOf(
            "the2Kiec",
            "vu5Chnabe",
            "ONgoy1ee",
            "OY6oZepcf",
            "yo9equeDa",
            "AhNg8ohn",
            "quoSa0Ldg"
        )

        /**
         * Returns the list itself, so changes made by a caller alter what getActiveThemeKey scans.
         */
        fun getKeys(): ArrayList<String> {
            return keys;
        }

        /**
         * Returns the first key whose boolean preference is true. A missing preference reads as
         * true, so the first key wins unless it is set false, and an empty string comes back only
         * when all seven are false.
         */
        fun getActiveThemeKey(context: Context): String {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            keys.forEach {
                val isActive = sharedPreferences.getBoolean(
                    /* key = */ it,
                    /* defValue = */ true
                )
                if (isActive) {
                    return it;
                }
            }
            return "";
        }

        fun startBreathingAnimation(context: Context, view: View) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.breathing_light)
            view.startAnimation(anim)
        }
    }
}
