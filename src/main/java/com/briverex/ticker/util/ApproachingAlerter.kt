/*
 * Shows at most two "approaching" notifications per moment, tracking what was shown in an
 * ApproachingTask record stored through ApproachingTaskDao under the moment's own id.
 * notifyIfNeeded is the entry point. The first call creates and saves a task and notifies once. A
 * later call notifies once more only while isLastAlerted is false. ignoreTask only flags an
 * existing record. Every public method dereferences moment.id with !!, so the moment must already
 * have an id.
 */
package com.briverex.ticker.util

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.briverex.ticker.R
import com.briverex.ticker.bean.ApproachingTask
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.ApproachingTaskDao
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.extensions.getTargetTimeString
import org.joda.time.DateTime

object ApproachingAlerter {
    private fun showNotification(context: Context, moment: Moment) {
        val builder = NotificationCompat.Builder(context, NotificationUtils.approachingChannelId)
            .setAutoCancel(true)
            .setContentTitle(String.format(context.getString(R.string.event_approaching), moment.name))
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setContentText(moment.getTargetTimeString())
        // The expanded big-text view repeats the target time and adds the note on a second line;
        // with no note, only the one-line content text is set.
        if (!moment.note.isNullOrEmpty()) {
            val bigText = "${moment.getTargetTimeString()}\n${moment.note}"
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
        }
        moment.targetTime
        // The notification id is the moment id offset by alertNotificationId and narrowed to Int,
        // so posting again for the same moment replaces its earlier notification.
        NotificationManagerCompat.from(context).notify((moment.id!! + NotificationIds.alertNotificationId).toInt(), builder.build())
    }

    /**
     * Does nothing when no task has been saved for this moment yet, so an ignore flag cannot be
     * recorded before notifyIfNeeded has run once.
     */
    fun ignoreTask(moment: Moment) {
        val task = ApproachingTaskDao.findById(moment.id!!)
        task?.apply {
            this.isIgnore = true
            ApproachingTaskDao.save(this)
        }
    }

    /**
     * With no record, createTask notifies and the task is then saved with isLastAlerted already
     * true, so no second notification follows. With a record whose isLastAlerted is false, the
     * flag is set and saved before notifying. Otherwise nothing happens.
     */
    fun notifyIfNeeded(moment: Moment, context: Context) {
        val task = ApproachingTaskDao.findById(moment.id!!)
        if (task == null) {
            createTask(moment, context).also {
                it.isLastAlerted = true
                ApproachingTaskDao.save(it)
            }
        } else if (!task.isLastAlerted) {
            task.isLastAlerted = true
            ApproachingTaskDao.save(task)
            showNotification(context, moment)
        }
    }

    /**
     * Saves the task under the moment's id, links it to the moment through the relation target and
     * notifies at once; callers may change flags and save it again.
     */
    fun createTask(moment: Moment, context: Context): ApproachingTask {
        val task = ApproachingTask()
        task.isFirstAlerted = true
        task.id = moment.id!!
        task.moment.target = moment
        task.createAt = DateTime.now()
        ApproachingTaskDao.save(task)
        showNotification(context,moment)
        return task
    }
}
