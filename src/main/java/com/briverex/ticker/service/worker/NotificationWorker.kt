/*
 * Shows one notification per moment that has notifications enabled, leaving out approaching
 * moments, and groups two or more under a summary. doWork picks and sorts the moments, then posts
 * notifyTask to the inherited handler. notifyTask asks NotificationUtils to build the first
 * notification, and each onNotificationBuilt callback stores the result and requests the next.
 * Only when every moment has a built notification does the worker post them, either one directly
 * or several under summary id 99999. The fields carry this state between callbacks, so doWork must
 * set them before the task runs.
 */
package com.briverex.ticker.service.worker

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkerParameters
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.customSort
import com.orhanobut.logger.Logger

class NotificationWorker(val context: Context, workerParameters: WorkerParameters) :
    BaseWorker(context, workerParameters),
    NotificationUtils.NotificationCallback {
    /**
     * Set in doWork and used there only to exclude moments from the notified list.
     */
    private lateinit var approachingMoments: List<Moment>
    /**
     * The moments to notify, in the order customSort leaves them; onNotificationBuilt indexes into
     * this list.
     */
    private lateinit var notificationMoments: MutableList<Moment>
    /**
     * Built notifications in callback order; notifyTask clears the list at the start, so a rerun
     * does not mix in old ones.
     */
    private var notifications: MutableList<Notification> = ArrayList()
    /**
     * Position in notificationMoments of the moment currently being built; notifyTask resets it to
     * 0 and each callback advances it by one.
     */
    var notificationIndex = 0

    /**
     * Loads and notifies the moments one after the other:
     * each built notification triggers the next one.
     */
    private val notifyTask = Runnable {
        Logger.i("UPDATING NOTIFICATION SIZE:${notificationMoments.size}")
        notifications.clear()
        notificationIndex = 0
        NotificationUtils.loadBitmapAndNotify(
            context,
            notificationMoments[notificationIndex],
            false,
            this
        )
    }

    override fun onNotificationBuilt(notification: Notification) {
        notifications.add(notification)
        notificationIndex++
        // 当前Notification小于可通知数量时， 接着执行通知
        if (notificationIndex < notificationMoments.size)
            NotificationUtils.loadBitmapAndNotify(
                context,
                notificationMoments[notificationIndex],
                false,
                this
            )
        // True only once all moments are built. Example with three moments: the first two
        // callbacks just request the next build, and the third finds 3 == 3 and posts.
        if (notifications.size == notificationMoments.size) {
            if (notifications.size == 1) {
                // A summary left from a run with several moments would keep an outdated count.
                NotificationManagerCompat.from(context).cancel(99999)
                // The notification id is the Long stored under the extras key "id", narrowed to
                // Int.
                NotificationManagerCompat.from(context)
                    .notify(
                        (notifications[0].extras.getLong(
                            "id"
                        )).toInt(),
                        notifications[0]
                    )
            } else {
                val summaryContent: String = context.getString(R.string.notification_total_moment)
                // The count is formatted into the summary resource string, for example 3 when
                // three moments are shown.
                val content = String.format(summaryContent, notifications.size)
                val inboxStyle: NotificationCompat.InboxStyle =
                    NotificationCompat.InboxStyle().setSummaryText(content)
                notifications.forEach {
                    // Each inbox line is the text the builder stored under the extras key
                    // "summary".
                    inboxStyle.addLine(it.extras.getString("summary"))
                }
                // Ongoing and not auto-cancelled, so the summary stays until a run with fewer than
                // two moments cancels id 99999.
                val summaryNotification: Notification =
                    NotificationCompat.Builder(context, "CHANNEL_NOTIFICATION_ID")
                        .setContentTitle(context.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setContentText(content)
                        .setStyle(inboxStyle)
                        .setShowWhen(false)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setGroup("com.example.countdown.notification")
                        .setGroupSummary(true)
                        .build()
                // show all notifications
                val managerCompat = NotificationManagerCompat.from(context)
                // 99999 must match the ids cancelled above and in doWork, or a stale summary would
                // remain.
                managerCompat.notify(
                    99999,
                    summaryNotification
                )
                // Children are posted after the summary, each under its own id from extras, so
                // reposting a moment replaces its earlier notification.
                notifications.forEach {
                    managerCompat.notify(
                        (it.extras.getLong(
                            "id"
                        )
                                ).toInt(), it
                    )
                }
            }
        }
    }


    override fun doWork(): Result {
        approachingMoments = TaskScheduler.getApproachingMoments()
        // Approaching moments are filtered out by equality against the scheduler's list, and the
        // rest become a mutable list so customSort can be applied to it.
        notificationMoments =
            MomentDao.getNotificationsByUpdateAt().filter { !approachingMoments.contains(it) }
                .toMutableList()
        notificationMoments.customSort(2)
        // The task is posted rather than run here, so doWork returns success before any
        // notification is built.
        if (notificationMoments.isNotEmpty()) {
            handler.post(notifyTask)
        } else {
            // With nothing to show, only the summary is cancelled; single notifications from
            // earlier runs are left in place.
            NotificationManagerCompat.from(context)
                .cancel(99999)
        }
        return Result.success()
    }
}
