/*
 * Performs a full refresh pass over the app's scheduled state each time it runs. It enqueues a
 * sequential chain of the shortcut, calendar and notification workers and schedules a widget
 * redraw. It then starts foreground services for approaching moments, due alerts and real-time
 * widgets, each only when there is something to show. Finally it prunes old approaching tasks and
 * resets reminders. The chain is only enqueued, so these later steps read the stores without
 * waiting for its results.
 */
package com.briverex.ticker.service.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briverex.ticker.PreferenceDelegate
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.config.AlertService
import com.briverex.ticker.config.ApproachingTaskDao
import com.briverex.ticker.config.MomentManager
import com.briverex.ticker.config.WidgetRepo
import com.briverex.ticker.service.AlertCountdownService
import com.briverex.ticker.service.AppService
import com.briverex.ticker.service.CountdownService
import com.briverex.ticker.service.RealTimeService
import com.briverex.ticker.util.ApproachingAlerter
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.widget.WidgetTools
import org.joda.time.DateTime
import org.joda.time.Hours

/**
 * A global refresh worker that updates all data
 */
class RefreshWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    /**
     * Bound to the main looper, so the delayed widget update runs on the main thread, possibly
     * after doWork has returned.
     */
    val handler = Handler(context.mainLooper)

    /**
     * Built once per worker instance for AppService with request code 803; FLAG_UPDATE_CURRENT
     * replaces the extras of an existing matching PendingIntent.
     */
    private var pendingIntent: PendingIntent = run {
        val intent = Intent(context, AppService::class.java)
        AppIntentHelper
            .createServicePendingIntent(context, 803, intent, PendingIntent.FLAG_UPDATE_CURRENT)

    }

    override fun doWork(): Result {
        val updateIconShortcutWorker = OneTimeWorkRequest.from(IconShortcutWorker::class.java)
        val updateCalendarEventWorker = OneTimeWorkRequest.from(CalenderWorker::class.java)
        val updateNotificationWorker = OneTimeWorkRequest.from(NotificationWorker::class.java)
        // Each worker starts only after the previous one succeeds, and doWork carries on without
        // waiting for the chain.
        WorkManager.getInstance(context)
            .beginWith(updateIconShortcutWorker)
            .then(updateCalendarEventWorker)
            .then(updateNotificationWorker)
            .enqueue()
        handler.postDelayed({ WidgetTools.updateAllWidget(context) }, 1000)

        val moments = TaskScheduler.getApproachingMoments()
        // Read through PreferenceDelegate under key_auto_notify, with true passed as the default.
        val autoNotify by PreferenceDelegate("key_auto_notify", true)
        // kick off countdown notification if it's not started
        if (autoNotify && moments.isNotEmpty()) {
            // Only the first approaching moment gets an alert task, and only when none exists for
            // its id, so repeated refreshes create no duplicates.
            val moment = moments[0]
            val startCountdownService = Intent(context, CountdownService::class.java)
            ContextCompat.startForegroundService(context, startCountdownService)
            if (!ApproachingTaskDao.exists(moment.id)) {
                ApproachingAlerter.createTask(moment, context)
            }
        }

        // kick off alert notification
        val alertList = AlertService.getDueAlerts()
        // The alert service is started only when at least one alert is due.
        if (alertList.isNotEmpty()) {
            val startAlertCountdownService = Intent(context, AlertCountdownService::class.java)
            ContextCompat.startForegroundService(context, startAlertCountdownService)
        }

        // remove the expired approaching tasks
        val now = DateTime.now()
        ApproachingTaskDao.getAll().forEach {
            // hoursBetween(now, createAt) is negative for past tasks and counts whole hours. A
            // task created 90 minutes ago gives -1 and is kept, while one created 2h10m ago gives
            // -2 and is deleted.
            val hoursLeft = Hours.hoursBetween(now, it.createAt)
            if (hoursLeft.hours < -1) {
                ApproachingTaskDao.delete(it)
            }
        }

        //start real-time service if necessary
        val widgets = WidgetRepo.findByTypes(intArrayOf(WidgetType.REAL_TIME.ordinal))
        if (widgets.size > 0) {
            val startRealTimeService = Intent(context, RealTimeService::class.java)
            ContextCompat.startForegroundService(context, startRealTimeService)
        }
        //reset all the alarm
        MomentManager.resetReminders()
        return Result.success()
    }
}
