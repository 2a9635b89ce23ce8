/*
 * Sets the shared AppConstants.DEFAULT_THEME_COLOR at startup. Code that reads it before this task
 * runs sees its earlier value.
 */
package com.briverex.ticker.util.startup

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask
import com.briverex.ticker.util.extensions.isDarkMode

class ThemeColorInitTask : BaseStartupTask() {
    override fun run() {
        // Dark mode always uses a fixed color and ignores the saved color. Light mode reads the
        // saved color, with another resource color as the default.
        if (context.isDarkMode) {
            AppConstants.DEFAULT_THEME_COLOR = ContextCompat.getColor(context, R.color.black_space_shuttle_2)
        } else {
            AppConstants.DEFAULT_THEME_COLOR = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(
                            "Eij3neis6ma9",
                            ContextCompat.getColor(context, R.color.black_space_shuttle)
                    )
        }
    }

    override fun shouldRun(): Boolean {
        return true
    }

}
