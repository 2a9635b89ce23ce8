/*
 * Schedules the sync worker at startup to run about once an hour, within the last 5 minutes of
 * each hour.
 */
package com.briverex.ticker.util.startup

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.briverex.ticker.service.worker.sync.SyncWorker
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask
import java.util.concurrent.TimeUnit

class SyncScheduleTask : BaseStartupTask() {
    override fun run() {

            // Schedule hourly sync
            PeriodicWorkRequestBuilder<SyncWorker>(
                    1, TimeUnit.HOURS, 5L, TimeUnit.MINUTES
            ).apply {

                // The unique name is PeriodicWorkRequest.Builder's class name. REPLACE makes every
                // app start cancel the existing hourly schedule and begin a new one.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                        PeriodicWorkRequest.Builder::class.java.name,
                        ExistingPeriodicWorkPolicy.REPLACE,
                        this.build()
                )
            }
    }
}
