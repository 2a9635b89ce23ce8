/*
 * Keeps a foreground service that polls the moments due soonest and keeps their notifications,
 * icon shortcuts and widgets up to date. refreshMoments is the hub. It is run by onStartCommand,
 * by refreshRunnable on the main-looper handler, and by screenReceiver when a refresh was put off
 * while the screen was off. Each run reschedules itself through scheduleNextUpdate, and the delay
 * shrinks as the nearest moment gets closer. Notifications come back one at a time through
 * onNotificationBuilt. Once one has arrived for every moment, they are posted as one foreground
 * notification or as a group summary plus children. onDestroy cancels them and queues
 * NotificationWorker.
 */
package com.briverex.ticker.service

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.service.worker.NotificationWorker
import com.briverex.ticker.util.ApproachingAlerter
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.absInt
import com.briverex.ticker.util.absLong
import com.briverex.ticker.util.printHHmm
import com.briverex.ticker.util.printHHmmss
import com.briverex.ticker.util.updateIconShortcut
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.widget.WidgetTools
import com.orhanobut.logger.Logger
import org.joda.time.DateTime
import org.joda.time.Seconds

class CountdownService : Service(), NotificationUtils.NotificationCallback {

    /**
     * Refresh delay used when the nearest moment is 120 or more seconds away.
     */
    val slowIntervalMs = 60000L

    /**
     * Refresh delay used when the nearest moment is within 60 seconds.
     */
    val fastIntervalMs = 1000L

    /**
     * Delay passed to TaskScheduler when onDestroy queues NotificationWorker.
     */
    val workerDelayMs = 2000L

    /**
     * Refresh delay used when the nearest moment is 61 to 119 seconds away.
     */
    val mediumIntervalMs = 5000L

    private val TAG = "CountdownService"
    /**
     * Notifications handed back to onNotificationBuilt during the current pass; its size is
     * compared with moments.size to tell when every moment has reported.
     */
    private val notifications = mutableListOf<Notification>()

    /**
     * Time the last refresh reached the notification stage; only read for the log line at the
     * start of the next refresh.
     */
    private var lastUpdateAt = DateTime.now()

    private lateinit var handler: Handler

    private lateinit var powerManager: PowerManager

    /**
     * Set when a refresh found the screen off and skipped notifications, so screenReceiver knows
     * to refresh as soon as the screen turns on.
     */
    private var pendingRefresh = false

    private var moments: List<Moment> = ArrayList()

    /**
     * Starts as a placeholder id for the first foreground call, then takes the id of the nearest
     * moment, so that moment's own notification fills the foreground slot.
     */
    private var foregroundNotificationId = 9998

    /**
     * Every moment id seen in any refresh; onDestroy cancels a notification for each.
     */
    private val activeMomentIds = mutableSetOf<Long>()

    /**
     * Registered only for ACTION_SCREEN_ON in onCreate, so other broadcasts never reach it.
     */
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_SCREEN_ON == intent.action) {
                if (pendingRefresh) {
                    refreshMoments()
                }
            }
        }
    }

    /**
     * Placeholder foreground notification on CHANNEL_COUNTDOWN, shown before any moment
     * notification exists; its text carries the current HH:mm time.
     */
    private fun buildForegroundNotification(context: Context): Notification {
        return NotificationCompat.Builder(context, "CHANNEL_COUNTDOWN")
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setGroup("com.example.countdown.notification.countdown")
            .setContentText(
                java.lang.String.format(
                    context.getString(R.string.notification_last_refresh_at),
                    DateTime.now().printHHmm()
                )
            )
            .setContentTitle(context.getString(R.string.forground_refresh))
            .build()
    }

    /**
     * Orders moments by absolute distance from now, so past and future moments compete alike: at
     * 12:00, a moment at 11:58 (120 s) sorts before one at 12:05 (300 s).
     */
    private class NearestFirstComparator(private val now: DateTime) :
        Comparator<Moment> {
        override fun compare(m1: Moment, m2: Moment): Int {
            return (m1.targetTime.millis - now.millis).absLong
                .compareTo((m2.targetTime.millis - now.millis).absLong)
        }
    }

    /**
     * Reloads approaching moments, schedules the next run, and, only while the screen is
     * interactive, reposts notifications, shortcuts and widgets.
     */
    private fun refreshMoments() {
        Log.d(TAG, "CountdownService doWorks, last execute at:" + lastUpdateAt.printHHmmss())
        this.moments = TaskScheduler.getApproachingMoments()
        for (moment in moments) {
            activeMomentIds.add(moment.id)
            Log.d(TAG, "Counting: ${moment.id}-${moment.name}")
        }
        // Ids are recorded before this check; an empty result stops the service, which lets
        // onDestroy clear what was posted and queue the worker.
        if (moments.isEmpty()) {
            stopSelf()
            return
        }
        val now = DateTime.now()
        moments = moments.sortedWith(NearestFirstComparator(now))
        // The Long id is narrowed with toInt, the same way onNotificationBuilt narrows ids, so the
        // two comparisons line up.
        foregroundNotificationId = moments[0].id.toInt()

        val nextTime = moments[0].targetTime
        // Scheduling comes before the screen check, so polling keeps going with the screen off
        // even though nothing is drawn.
        val seconds = scheduleNextUpdate(nextTime)

        // The approaching alert fires only when the nearest moment is at most 60 seconds away, the
        // same window that uses the 1 s interval.
        if (NotificationUtils.isAutoNotifyEnabled(this) &&
            seconds <= 60
        ) {
            ApproachingAlerter.notifyIfNeeded(moments.first(), this)
        }

        // With the screen off the visible work is skipped and only remembered; lastUpdateAt is not
        // moved.
        if (!powerManager.isInteractive) {
            pendingRefresh = true
            return
        }
        // Emptied before the new requests so that onNotificationBuilt counts from zero for this
        // pass.
        notifications.clear()
        for (moment in moments) {
            if (NotificationUtils.isAutoNotifyEnabled(this)) {
                // Passes this service as the callback, so results arrive later through
                // onNotificationBuilt rather than here.
                NotificationUtils.loadBitmapAndNotify(this, moment, true, this)
            }
            if (moment.isShowShortcut) {
                moment.updateIconShortcut(this)
            }
            WidgetTools.updateAllWidget(this)
        }
        lastUpdateAt = DateTime.now()
    }

    // Refreshes more often as the nearest moment gets closer; returns the distance in seconds
    private fun scheduleNextUpdate(targetTime: DateTime): Int {
        val now = DateTime.now()
        // Absolute seconds, so a moment that passed 30 s ago still counts as 30 and gets the fast
        // interval.
        val difference = Seconds.secondsBetween(now, targetTime)
        val seconds = difference.getSeconds().absInt
        // Drops any refresh already queued, because screenReceiver and onStartCommand can also
        // call refreshMoments, and only one timer chain should run.
        handler.removeCallbacks(refreshRunnable)
        when {
            // For example, a target 90 s away falls in 61..119 and gets the 5000 ms delay; one 45
            // s away gets 1000 ms.
            seconds >= 120 ->
                handler.postDelayed(refreshRunnable, slowIntervalMs)
            seconds in 61..119 ->
                handler.postDelayed(refreshRunnable, mediumIntervalMs)
            seconds <= 60 ->
                handler.postDelayed(refreshRunnable, fastIntervalMs)
        }
        return seconds
    }

    /**
     * Below Android O the placeholder notification is never shown, and only onNotificationBuilt
     * calls startForeground.
     */
    private fun startForegroundIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(
                foregroundNotificationId,
                buildForegroundNotification(this)
            )
        }
    }

    /**
     * Re-enters refreshMoments, which posts this runnable again, forming the repeating timer.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            refreshMoments()
        }
    }

    /**
     * Nothing is posted until the count of built notifications equals moments.size; with three
     * moments, only the third callback posts anything.
     */
    override fun onNotificationBuilt(notification: Notification) {
        notifications.add(notification)
        val title = String.format(getString(R.string.notification_total_moment), notifications.size)
        if (notifications.size == moments.size) {
            if (notifications.size == 1) {
                for (notify in notifications) {
                    // Each notification is expected to carry the moment id under the extra "id",
                    // which is used for its ignore action and its notify id.
                    val momentId = notify.extras.getLong("id")
                    notify.actions = arrayOf(NotificationUtils.buildIgnoreAction(momentId, this))
                    startForeground(foregroundNotificationId, notify)
                }
            } else {
                // An inbox-style summary lists each child's "summary" extra under a title with the
                // total count.
                val groupBuilder = NotificationCompat.InboxStyle().setSummaryText(title)
                for (notify in notifications) {
                    groupBuilder.addLine(notify.extras.getString("summary"))
                }

                val notification = NotificationCompat.Builder(this, "CHANNEL_COUNTDOWN")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentText(title)
                    .setStyle(groupBuilder)
                    .setShowWhen(false)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setGroup("com.example.countdown.notification.countdown")
                    .setGroupSummary(true)

                val notificationManagerCompat = NotificationManagerCompat.from(this)
                // The summary goes under the fixed id 999999, the same id onDestroy cancels.
                notificationManagerCompat.notify(999999, notification.build())
                for (notify in notifications) {
                    val momentId = notify.extras.getLong("id")
                    notify.actions = arrayOf(NotificationUtils.buildIgnoreAction(momentId, this))
                    // The nearest moment's notification takes the foreground slot; every other
                    // moment is posted under its own narrowed id.
                    if (foregroundNotificationId == momentId.toInt()) {
                        startForeground(foregroundNotificationId, notify)
                    } else {
                        notificationManagerCompat.notify(momentId.toInt(), notify)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.i("CountdownService onCreate")
        // Used by refreshMoments to check isInteractive before drawing.
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

        val screenFilter = IntentFilter()
        screenFilter.addAction(Intent.ACTION_SCREEN_ON)
        registerReceiver(screenReceiver, screenFilter)
        // The handler runs on the main looper, so timed refreshes run on the same thread as the
        // broadcast receiver and the service callbacks.
        handler = Handler(mainLooper)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        unregisterReceiver(screenReceiver)
        // Stops the timer chain so no refresh runs after destruction.
        handler.removeCallbacks(refreshRunnable)
        val notificationManagerCompat =
            NotificationManagerCompat.from(this)
        // The summary id is cancelled inside the loop, so it is cleared only when at least one
        // moment id was recorded.
        activeMomentIds.forEach {
            notificationManagerCompat.cancel(999999)
            notificationManagerCompat.cancel(it.toInt())
        }
        // Queues NotificationWorker to run after workerDelayMs once the service is gone.
        TaskScheduler.enqueueOneTimeWork(
            this,
            NotificationWorker::class.java,
            workerDelayMs
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.i("CountdownService onStartCommand")
        // Going into the foreground before the refresh means the placeholder appears even when the
        // refresh then stops the service.
        startForegroundIfNeeded()
        refreshMoments()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
