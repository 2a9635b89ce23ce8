/*
 * Hands out loading dialogs as a function object: its one shared instance, passed to lazy, builds
 * a new StateSafeDialogFragment each time it is invoked.
 */
package com.briverex.ticker.activity

import com.briverex.ticker.ui.dialog.StateSafeDialogFragment

internal class LoadingDialogFactory private constructor() : () -> StateSafeDialogFragment {
    override fun invoke(): StateSafeDialogFragment {
        return StateSafeDialogFragment()
    }

    companion object {
        val instance = LoadingDialogFactory()
    }
}
