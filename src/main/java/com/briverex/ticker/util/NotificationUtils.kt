/*
 * Sets up the app's notification channels and builds or cancels its notifications: the ongoing
 * per-moment notification, the refresh notification, and the intents behind taps and the ignore
 * action. loadBitmapAndNotify loads a moment's image with Glide and hands it to
 * PictureLoadListener with the callback. buildMomentNotification turns a moment and bitmap into a
 * Notification without posting it. The cancel methods find moment notifications by the moment id
 * as an Int, and the shown state is kept in MomentDao by markShownNotification and
 * cancelNotification. On API 26+ createNotificationChannels must run before notifications on these
 * channel ids can appear.
 */
package com.briverex.ticker.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.AppService
import com.briverex.ticker.util.extensions.getSourceDateTimeString
import com.briverex.ticker.util.target.PictureLoadListener
import org.joda.time.DateTime
import java.util.Objects

/**
 * All behavior lives in the companion object, so callers use it without creating an instance.
 */
class NotificationUtils {
    private val tag: String = "NotificationUtils"

    companion object {
        /**
         * Android stores channel settings under these id strings, the same ones registered in
         * createNotificationChannels; renaming one creates a separate channel while the old one
         * stays on the device.
         */
        const val notificationChannelId = "CHANNEL_NOTIFICATION_ID"
        const val countdownChannelId: String = "CHANNEL_COUNTDOWN"
        const val approachingChannelId = "Phiej9me"
        const val refreshChannelId: String = "CHANNEL_REFRESH"
        const val realTimeChannelId = "CHANNEL_REAL_TIME_ID"
        const val alertChannelId = "CHANNEL_ALERT_ID"
        const val overlapChannelId = "aeVa5ui5"
        /**
         * Counting moments and the refresh notification share countdownGroup; other moment
         * notifications use notificationGroup.
         */
        const val notificationGroup: String = "com.example.countdown.notification"
        const val countdownGroup: String = "com.example.countdown.notification.countdown"

        // Made on the first moment notification and kept, so every later one reuses it.
        private var mediaSession: MediaSessionCompat? = null

        /**
         * Calculate notification title, message, icon and so on from the moment
         */
        fun buildMomentNotification(
            context: Context,
            moment: Moment,
            bitmap: Bitmap,
            isCounting: Boolean = false
        ): Notification {
            // The timing text built here becomes the notification title and is also stored in the
            // extras under "summary".
            val formatter = CountdownTextFormatter(context)
                .setMoment(moment)
                .setUntilTemplateRes(R.string.count_calendar_until)
                .setNowTemplateRes(R.string.count_calendar_today)
                .setSinceTemplateRes(R.string.count_calendar_since);

            val summary = formatter.getTimingText()

            // Create intent
            val notifyIntent = Intent(
                context,
                MomentActivity::class.java
            ).putExtra("id", moment.id)

            // Needed because the context may be a service or application context, which can only
            // start an activity in a new task.
            notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // Create pending intent
            val pendingIntent = PendingIntent.getActivity(
                /* context = */
                context,
                /* requestCode = */
                moment.id.toInt(),
                /* intent = */
                notifyIntent,
                /* flags = */
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Save moment id into extras
            val bundle = Bundle()
            // These extras put the moment id and timing text on the Notification itself, where
            // code holding it can read them back.
            bundle.putLong("id", moment.id)
            bundle.putString(
                "summary",
                summary
            )

            var channelId = notificationChannelId
            var groupKey = notificationGroup

            // isCounting moves the notification onto the countdown channel and group; otherwise it
            // keeps the default channel and notificationGroup.
            if (isCounting) {
                channelId = countdownChannelId
                groupKey = countdownGroup
            }

            // MediaStyle below needs a session token. One session serves every moment
            // notification; its metadata carries only a duration of -1.
            val mMediaSession = mediaSession ?: MediaSessionCompat(context.applicationContext, "iTime").also { mediaSession = it }

            val metadataCompat = MediaMetadataCompat.fromMediaMetadata(
                MediaMetadata.Builder()
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, -1)
                    .build()
            )

            mMediaSession.setMetadata(metadataCompat)

            val sessionToken: MediaSessionCompat.Token = mMediaSession.sessionToken

            // Ongoing and with autoCancel off, the notification stays after a tap until cancelled
            // by id, and onlyAlertOnce keeps updates from alerting again. The text falls back to
            // the moment's source date string when the note is null or empty.
            return NotificationCompat
                .Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(summary)
                .setContentText(if (moment.note.isNullOrEmpty()) moment.getSourceDateTimeString(true) else moment.note)
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup(groupKey)
                .setAutoCancel(false)
                .setStyle(
                    androidx.media.app.NotificationCompat
                        .MediaStyle()
                        .setShowCancelButton(false)
                        .setMediaSession(sessionToken)
                )
                .setOnlyAlertOnce(true)
                .setLargeIcon(bitmap)
                .setGroupSummary(false)
                .setOngoing(true)
                .setShowWhen(false)
                .setExtras(bundle)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
        }

        /**
         * Cancel the stale notifications
         */
        fun cancelStaleNotifications(context: Context) {

            // Remove stale or deleted notification
            val notificationManager = NotificationManagerCompat.from(
                context
            )

            // The refresh notification is cancelled first, whatever moments remain.
            notificationManager.cancel(NotificationIds.refreshNotificationId)

            // Each moment from getNotificationsByUpdateAt that is not in the approaching set is
            // cancelled by its id as an Int. Membership uses contains, so matching follows
            // Moment's equality. toInt keeps the low 32 bits, e.g. id 4294967297 cancels
            // notification 1.
            val inuse = TaskScheduler.getApproachingMoments()

            MomentDao.getNotificationsByUpdateAt().forEach { old ->
                if (!inuse.contains(old)) {
                    notificationManager.cancel(old.id.toInt());
                }
            }
        }

        /**
         * Removes every notification this app has posted, fixed-id ones included, without touching
         * the moments' saved flags.
         */
        fun cancelAllNotifications(context: Context) = NotificationManagerCompat.from(context).cancelAll()

        /**
         * Cancel the notifications of the approaching moments
         */
        fun cancelMomentNotifications(context: Context) {

            val notificationManager = NotificationManagerCompat.from(
                context
            )

            // Unlike cancelStaleNotifications, this removes the approaching moments' notifications
            // and the fixed cancel-all one, and leaves the rest.
            notificationManager.cancel(NotificationIds.cancelAllNotificationId)

            val inuse = TaskScheduler.getApproachingMoments()

            inuse.forEach { old ->
                notificationManager.cancel(old.id.toInt())
            }
        }


        fun loadBitmapAndNotify(
            context: Context,
            moment: Moment,
            isCounting: Boolean = false,
            listener: NotificationCallback
        ) {
            // getImage returns Any, which Glide accepts as a load model. The default picture shows
            // while loading and on failure, and the image is cropped to 300x300 before
            // PictureLoadListener receives it along with the moment, flag and callback.
            val imgUrl: Any = moment.getImage(context)
            GlideApp.with(context)
                .asBitmap()
                .load(imgUrl)
                .placeholder(R.drawable.default_picture) // 占位
                .error(R.drawable.default_picture) // 错误时显示
                .centerCrop()
                .override(300, 300) // 宽，高
                .into(
                    PictureLoadListener(
                        context,
                        moment,
                        isCounting,
                        listener
                    )
                )
        }

        /**
         * Build notification when days countdown refresh.
         */
        fun buildRefreshNotification(context: Context): Notification {
            // Low priority and onlyAlertOnce keep repeated refreshes quiet. The text fills the
            // notification_last_refresh_at template with the current time from printHHmm, so the
            // notification must be rebuilt to update it.
            return NotificationCompat.Builder(context, refreshChannelId)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .setGroup(countdownGroup)
                .setContentText(
                    String.format(
                        context.getString(R.string.notification_last_refresh_at),
                        DateTime.now().printHHmm()
                    )
                )
                .setContentTitle(context.getString(R.string.forground_refresh))
                .build()
        }


        /**
         * 创建应用使用的通知渠道
         */
        fun createNotificationChannels(context: Context) {
            // Channels exist only from API 26; on older versions nothing is registered and the
            // channel id given to the compat builders is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val refreshChannel = NotificationChannel(
                    /* id = */
                    refreshChannelId,
                    /* name = */
                    context.getString(R.string.channel_refresh_name),
                    /* importance = */
                    NotificationManager.IMPORTANCE_LOW
                )
                refreshChannel.enableLights(false)
                refreshChannel.setShowBadge(false)
                refreshChannel.enableVibration(false)
                refreshChannel.description =
                    context.getString(R.string.channel_refresh_description)

                val defaultChannel = NotificationChannel(
                    /* id = */
                    notificationChannelId,
                    /* name = */
                    context.getString(R.string.channel_notification_name),
                    /* importance = */
                    NotificationManager.IMPORTANCE_LOW
                )
                defaultChannel.enableLights(false)
                defaultChannel.setShowBadge(false)
                defaultChannel.enableVibration(false)
                defaultChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                defaultChannel.description =
                    context.getString(R.string.channel_notification_description)


                // 提醒临近的倒计时
                val countdownChannel = NotificationChannel(
                    /* id = */
                    countdownChannelId,
                    /* name = */
                    context.getString(R.string.channel_countdown_name),
                    /* importance = */
                    NotificationManager.IMPORTANCE_LOW
                )
                countdownChannel.enableLights(false)
                countdownChannel.setShowBadge(false)
                countdownChannel.enableVibration(false)
                countdownChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                countdownChannel.description =
                    context.getString(R.string.channel_countdown_description)

                // 临近时刻通知
                val approachingChannel = NotificationChannel(
                    /* id = */
                    approachingChannelId,
                    /* name = */
                    context.getString(R.string.channel_approaching_name),
                    /* importance = */
                    NotificationManager.IMPORTANCE_HIGH
                )
                // The approaching channel is the only one here with high importance, lights and
                // vibration, so it alone is set to interrupt the user.
                approachingChannel.enableLights(true)
                approachingChannel.setShowBadge(false)
                approachingChannel.enableVibration(true)
                approachingChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                approachingChannel.description = ""

                // 遮罩层关闭后通知
                val overlapChannel = NotificationChannel(
                    /* id = */
                    overlapChannelId,
                    /* name = */
                    context.getString(R.string.overlap_window),
                    /* importance = */
                    NotificationManager.IMPORTANCE_LOW
                )
                overlapChannel.enableLights(false)
                overlapChannel.setShowBadge(false)
                overlapChannel.enableVibration(false)
                // Private visibility hides this channel's content on a secure lock screen; every
                // other channel here that sets it uses public.
                overlapChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                overlapChannel.description =
                    context.getString(R.string.temporarily_closed_overlap_window)

                // 提醒通知
                val alertChannel = NotificationChannel(
                    /* id = */
                    alertChannelId,
                    /* name = */
                    context.getString(R.string.channel_alert),
                    /* importance = */
                    NotificationManager.IMPORTANCE_LOW
                )
                alertChannel.enableLights(false)
                alertChannel.setShowBadge(false)
                alertChannel.enableVibration(false)
                alertChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                alertChannel.description =
                    context.getString(R.string.channel_alert_description)

                // 实时桌面小部件使用的通知
                val realTimeChannel = NotificationChannel(
                    /* id = */
                    realTimeChannelId,
                    /* name = */
                    context.getString(R.string.channel_real_time_widget),
                    /* importance = */
                    NotificationManager.IMPORTANCE_LOW
                )
                realTimeChannel.enableLights(false)
                realTimeChannel.setShowBadge(false)
                realTimeChannel.enableVibration(false)
                realTimeChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                realTimeChannel.description = ""

                val systemService = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                )
                // requireNonNull throws if the notification service is unavailable, so then no
                // channel is created.
                val nm = Objects.requireNonNull<Any>(systemService) as NotificationManager
                // Creating a channel whose id already exists is allowed and only updates its name
                // and description. Importance and any settings the user changed are kept, so edits
                // above reach existing installs only partly.
                nm.createNotificationChannel(refreshChannel)
                nm.createNotificationChannel(countdownChannel)
                nm.createNotificationChannel(defaultChannel)
                nm.createNotificationChannel(realTimeChannel)
                nm.createNotificationChannel(approachingChannel)
                nm.createNotificationChannel(overlapChannel)
                nm.createNotificationChannel(alertChannel)
            }
        }

        //通知栏忽略按钮
        fun buildIgnoreAction(momentId: Long, context: Context): Notification.Action {
            // The icon is a resource id; the button fires buildIgnorePendingIntent for this
            // moment.
            val ignoreAction = Notification.Action.Builder(
                /* icon = */
                R.drawable.anim_trash_outline,
                /* title = */
                context.getString(R.string.ignore),
                /* intent = */
                buildIgnorePendingIntent(momentId, context)
            ).build()
            return ignoreAction
        }

        /**
         * 通知栏忽略按钮的 PendingIntent
         */
        fun buildIgnorePendingIntent(
            momentId: Long,
            context: Context
        ): PendingIntent {
            // The action string and the "id" extra carry the moment to AppService; the moment id
            // as request code keeps each moment's ignore intent separate.
            val ignoreIntent = Intent(context, AppService::class.java)
            ignoreIntent.setAction("ACTION_IGNORE_COUNTDOWN")
            ignoreIntent.putExtra("id", momentId)
            return AppIntentHelper.createServicePendingIntent(
                context,
                momentId.toInt(), /* requestCode= */
                ignoreIntent, /* = android.content.Intent */
                PendingIntent.FLAG_UPDATE_CURRENT /* flags= */
            )
        }

        /**
         * Callers that keep the default requestCode 0 all get the same PendingIntent, since both
         * intent and request code match.
         */
        fun buildMainPendingIntent(context: Context, requestCode: Int = 0): PendingIntent {
            return PendingIntent.getActivity(
                /* context = */
                context,
                /* requestCode = */
                requestCode,
                /* intent = */
                Intent(
                    context, MainActivity::class.java
                ),
                /* flags = */
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }


        /**
         * 持久化通知时，修改通知已展示状态
         * **/
        fun markShownNotification(moment: Moment) {
            // Counterpart of cancelNotification, which clears both flags again; the moment is
            // saved right away.
            moment.isNeedUpdate = false
            moment.isShowNotification = true
            MomentDao.save(moment)
        }

        fun isAutoNotifyEnabled(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(
                context
            )
            // Auto-notify counts as on until the user turns it off, since a missing value reads as
            // true.
            return prefs.getBoolean(context.getString(R.string.key_auto_notify), true)
        }

        fun cancelNotification(context: Context, id: Long) {
            val notificationManager = NotificationManagerCompat.from(
                context
            )
            // An unknown id skips the flag update, but the notification with that id is still
            // cancelled.
            val moment = MomentDao.findById(id)
            if (moment != null) {
                moment.isShowNotification = false
                moment.isNeedUpdate = false
                MomentDao.save(moment)
            }

            notificationManager.cancel(id.toInt())

            // The moment is saved before this query, so it runs against the updated record; when
            // it returns false the refresh notification is removed too.
            val hasNotification = MomentDao.hasNotifications()

            // 没有其他通知时，移除刷新通知
            if (!hasNotification) {
                notificationManager.cancel(NotificationIds.refreshNotificationId)
            }
        }

    }

    /**
     * Callback type passed through loadBitmapAndNotify to PictureLoadListener; its single method
     * takes a built Notification.
     */
    interface NotificationCallback {
        fun onNotificationBuilt(notification: Notification)
    }
}
