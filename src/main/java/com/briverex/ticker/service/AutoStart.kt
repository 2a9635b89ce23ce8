/*
 * Listens for boot-completed broadcasts and, on that action only, schedules the periodic refresh
 * and then starts the app service; any other action delivered here is ignored.
 */
package com.briverex.ticker.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.TaskScheduler

class AutoStart : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            Log.d("iTime", "On boot completed")
            TaskScheduler.schedulePeriodicRefresh(context)
            AppIntentHelper.startAppService(context)
        }

    }
}
