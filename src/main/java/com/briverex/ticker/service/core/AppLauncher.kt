package com.briverex.ticker.service.core

import android.app.Activity

/**
 * Starts the sign-in through the app that provides the account.
 */
interface AppLauncher {
    fun openWechat(context: Activity)
}
