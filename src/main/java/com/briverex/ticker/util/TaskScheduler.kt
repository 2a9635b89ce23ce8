/*
 * Wraps WorkManager scheduling of workers, picks moments whose target time is near, and reports
 * whether background work still has anything to do. Unique requests use REPLACE, so a new request
 * cancels a pending one of the same name, while plain enqueues stack up. hasPendingWork combines
 * database counts with updateShortcuts, which can also clear dynamic shortcuts.
 */
package com.briverex.ticker.util

import android.content.Context
import android.content.pm.ShortcutManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.briverex.ticker.config.ApproachingTaskDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.CalendarEventService
import com.briverex.ticker.db.MomentService
import com.briverex.ticker.service.worker.RefreshWorker
import com.briverex.ticker.util.extensions.targetTime
import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Seconds
import java.util.concurrent.TimeUnit

object TaskScheduler {

    /**
     * The worker's class name is the unique work name, so calling again for the same class cancels
     * the pending request and restarts its delay, which is in milliseconds.
     */
    fun <T : ListenableWorker> enqueueUniqueOneTimeWork(context: Context, cls: Class<T>, delay: Long = 0) {
        WorkManager.getInstance(context).enqueueUniqueWork(
                cls.name,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(cls)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build()
        )
    }

    /**
     * Not unique: each call adds another request, so repeated calls can run the worker several
     * times.
     */
    fun <T : ListenableWorker> enqueueOneTimeWork(context: Context, cls: Class<T>, delay: Long = 0) {
        WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(cls)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build()
        )
    }

    /**
     * This name differs from the class-name key of the periodic refresh, so a one-off refresh
     * never replaces that schedule.
     */
    fun enqueueRefreshWork(context: Context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
                "REFRESH_WORKER",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<RefreshWorker>().build()
        )
    }

    fun schedulePeriodicRefresh(context: Context) {
        // A 15-minute interval with a 5-minute flex lets each run fall in the last 5 minutes of
        // every period.
        PeriodicWorkRequestBuilder<RefreshWorker>(15, TimeUnit.MINUTES, 5L, TimeUnit.MINUTES).apply {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    RefreshWorker::class.java.name,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    this.build()
            )
        }
    }

    fun getApproachingMoments(): List<Moment> {
        val ignoredMoments = ApproachingTaskDao.getIgnored().map { it.moment.target }
        val now = DateTime.now()
        return MomentDao.getActiveByCreateAt().filter {
            // Paused moments and moments already ignored as approaching tasks are dropped before
            // the time check.
            if (it.pauseAt != null || ignoredMoments.contains(it)) return@filter false
            val targetTime = it.targetTime
            // hoursBetween truncates toward zero, so 0 means the target is under an hour away on
            // either side, and the seconds check allows at most 5 minutes past. A target 40
            // minutes ahead (2400 s) is kept, one 10 minutes ago (-600 s) is dropped, and one 90
            // minutes ahead (1 hour) is dropped.
            val hours = Hours.hoursBetween(now, targetTime).hours
            hours == 0 && Seconds.secondsBetween(now, targetTime).seconds >= -300
        }
    }

    fun hasCalendarEvents() = CalendarEventService.count() != 0L

    fun hasNotificationMoments() = MomentService.countShowNotificationMoments() > 0L

    /**
     * Short-circuits, so updateShortcuts and its clearing run only when there are no calendar
     * events and no notification moments.
     */
    fun hasPendingWork(context: Context) = hasCalendarEvents()
            || hasNotificationMoments()
            || updateShortcuts(context)

    fun updateShortcuts(context: Context): Boolean {
        if (!AppIntentHelper.isNougatOrLater()) {
            return false
        }
        val hasShortcut = MomentService.countShowShortcutMoments() != 0L
        // With no shortcut moments left, all dynamic shortcuts are removed. The return value tells
        // callers whether shortcut work remains.
        if (!hasShortcut) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            shortcutManager.removeAllDynamicShortcuts()
        }
        return hasShortcut
    }
}
