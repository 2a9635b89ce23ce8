/*
 * Loads the user's chosen font at startup. FontManager.init must run before getInstance, and the
 * font name comes from default preferences, falling back to FontManager.DEFAULT_FONT.
 */
package com.briverex.ticker.util.startup

import androidx.preference.PreferenceManager
import com.briverex.ticker.util.FontManager
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask

class FontInitTask : BaseStartupTask() {
    override fun run() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        FontManager.init(context)
        val fontName = preferences.getString(
                "Ab0kiphi",
                FontManager.DEFAULT_FONT
        )
        FontManager.getInstance().currentTypeface =
                FontManager.getInstance().getTypeface(fontName!!)
    }

    /**
     * Overridden to return true on every call.
     */
    override fun shouldRun(): Boolean {
        return true
    }


}
