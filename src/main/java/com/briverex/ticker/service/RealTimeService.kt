/*
 * Keeps a foreground service that redraws every real-time widget once a second while the screen is
 * on. A widget is first drawn in full by updateWidget, which sets the layout, the Glide image and
 * the click intents, and records its id in activeWidgetIds. Later ticks send refreshWidget's
 * partial updates with just the year-to-second figures. onStartCommand clears that id list to
 * force full redraws, restarts the tick and handles the next-moment action. screenReceiver starts
 * and stops the tick, and run stops the service once no real-time widgets remain.
 */
package com.briverex.ticker.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.AppWidgetTarget
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.config.WidgetRepo
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.absInt
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.briverex.ticker.widget.WidgetTools

class RealTimeService : Service(), Runnable {
    private lateinit var foregroundNotification: Notification
    /**
     * Bound to the looper of the thread that constructs the service, so run executes on that
     * thread.
     */
    private val handler = Handler()
    private lateinit var appWidgetManager: AppWidgetManager

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only SCREEN_ON and SCREEN_OFF are registered, so any broadcast other than screen-on
            // stops the tick.
            if (Intent.ACTION_SCREEN_ON == intent.action) startTicking() else stopTicking()
        }
    }

    /**
     * Full rebuild of one widget: the chosen layout, the title and date when shown, the image and
     * the click targets; afterwards the widget gets only partial updates.
     */
    private fun updateWidget(widget: Widget) {
        val moment = widget.realMoment
        val appWidgetId = widget.id.toInt()
        val rv: RemoteViews
        if (widget.isShowTitle) {
            rv = RemoteViews(packageName, R.layout.widget_real_time)

            val targetTimeString = moment.getTargetTimeString()
            rv.setTextViewText(R.id.tv_title, moment.name)
            rv.setTextViewText(com.example.countdown.R.id.tv_date, targetTimeString)
        } else {
            rv = RemoteViews(packageName, R.layout.widget_real_time_full)
        }

        // Glide loads the moment's image at 500x500 with center crop and pushes it into rv for
        // this widget once loaded; the default picture is used while loading and on error.
        GlideApp.with(this).asBitmap().load(moment.getImage(this))
            .override(500, 500).centerCrop().error(R.drawable.default_picture)
            .placeholder(R.drawable.default_picture).into(AppWidgetTarget(this, R.id.img_moment, rv, appWidgetId))
        // Tapping the widget to cycle moments is set up only when more than one moment is active;
        // the intent goes back to this service with the widget id as an extra.
        if (MomentDao.countActive() > 1) {
            val intent = Intent(this, RealTimeService::class.java)
            intent.action = "ACTION_REAL_TIME_WIDGET_NEXT_MOMENT"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.putExtra("id", appWidgetId)
            intent.putExtra("from", "widget")
            rv.setOnClickPendingIntent(R.id.root, AppIntentHelper.createServicePendingIntent(this, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }
        rv.setOnClickPendingIntent(R.id.linear_countdown, NotificationUtils.buildMainPendingIntent(this))
        // updateAppWidget replaces the whole view; recording the id then makes refreshWidget send
        // only partial updates.
        appWidgetManager.updateAppWidget(appWidgetId, rv)
        activeWidgetIds.add(appWidgetId.toLong())
    }

    /**
     * Re-enters the foreground under id 9997 and schedules the first tick one second out; run then
     * keeps posting itself.
     */
    private fun startTicking() {
        startForeground(9997, foregroundNotification)
        handler.postDelayed(this, 1000L)
    }

    private fun stopTicking() {
        handler.removeCallbacks(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Minimum-priority notification on CHANNEL_REAL_TIME_ID, kept for both foreground calls.
        foregroundNotification = NotificationCompat.Builder(this, "CHANNEL_REAL_TIME_ID")
            .setContentText(getString(R.string.updating_widgets)).setContentTitle(getString(R.string.real_time_update))
            .setSmallIcon(R.drawable.ic_stat_notify).setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_MIN).build()
        appWidgetManager = AppWidgetManager.getInstance(this)
        val screenFilter = IntentFilter()
        screenFilter.addAction(Intent.ACTION_SCREEN_ON)
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenReceiver, screenFilter)
        // Goes into the foreground right away in onCreate, before any start command is handled.
        startForeground(9997, foregroundNotification)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTicking()
        unregisterReceiver(screenReceiver)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Clearing the list makes the next tick rebuild every widget in full.
        activeWidgetIds.clear()
        // Stopping first removes any tick already queued, so the restart leaves exactly one chain.
        stopTicking()
        startTicking()
        intent?.run {
            if (!TextUtils.isEmpty(this.action)) {
                val action = this.action
                if ("ACTION_REAL_TIME_WIDGET_NEXT_MOMENT" == action) {
                    Toast.makeText(this@RealTimeService, getString(R.string.switching), Toast.LENGTH_SHORT).show()
                    // WidgetTools.setNextMoment gets the incoming intent, which carries the widget
                    // id extras set in updateWidget.
                    WidgetTools.setNextMoment(this, this@RealTimeService)
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun run() {
        // Looks up widgets by the ordinal of WidgetType.REAL_TIME on every tick, so a widget added
        // or removed shows up within a second.
        val widgets = WidgetRepo.findByTypes(intArrayOf(WidgetType.REAL_TIME.ordinal))
        if (widgets.isNotEmpty()) {
            for (w in widgets) {
                refreshWidget(w)
            }
            handler.postDelayed(this, 1000L)
        } else {
            // With no real-time widgets left the chain is not renewed and the service stops
            // itself.
            stopSelf()
        }
    }

    private fun refreshWidget(widget: Widget) {
        // A widget not yet drawn in full gets updateWidget instead of the partial figures.
        if (!getActiveWidgetIds().contains(widget.id)) {
            updateWidget(widget)
            return
        }
        // A widget without a linked moment shows MyApplication.defaultMoment.
        val moment = if (widget.moment.target == null) MyApplication.defaultMoment else widget.moment.target
        val appWidgetId = widget.id.toInt()
        val rv: RemoteViews
        val helper = CountdownTextFormatter(this).setMoment(moment).setNowTemplateRes(R.string.count_list_today)
            .setSinceTemplateRes(R.string.count_list_since)
            .setUntilTemplateRes(R.string.count_list_until)
        if (widget.isShowTitle) {
            rv = RemoteViews(packageName, R.layout.widget_real_time)
            rv.setTextViewText(R.id.tv_title, moment.name)
            val targetTimeString = moment.getTargetTimeString()
            rv.setTextViewText(com.example.countdown.R.id.tv_date, targetTimeString)
        } else {
            rv = RemoteViews(packageName, R.layout.widget_real_time_full)
        }
        // Each zero unit is hidden and each nonzero one is shown as an absolute value. For
        // example, 1 day 0 h 5 min 3 s hides years, months and hours and shows 1, 5 and 3.
        val countdown = helper.buildPeriod()
        if (countdown.years == 0) {
            rv.setViewVisibility(R.id.linear_countdown_years, View.GONE)
        } else {
            rv.setViewVisibility(R.id.linear_countdown_years, View.VISIBLE)
            rv.setTextViewText(R.id.tv_year, countdown.years.absInt.toString())
        }
        if (countdown.months == 0) {
            rv.setViewVisibility(R.id.linear_countdown_months, View.GONE)
        } else {
            rv.setViewVisibility(R.id.linear_countdown_months, View.VISIBLE)
            rv.setTextViewText(R.id.tv_month, countdown.months.absInt.toString())
        }
        if (countdown.days == 0) {
            rv.setViewVisibility(R.id.linear_countdown_days, View.GONE)
        } else {
            rv.setViewVisibility(R.id.linear_countdown_days, View.VISIBLE)
            rv.setTextViewText(com.example.countdown.R.id.tv_days, countdown.days.absInt.toString())
        }
        if (countdown.hours == 0) {
            rv.setViewVisibility(R.id.linear_countdown_hours, View.GONE)
        } else {
            rv.setViewVisibility(R.id.linear_countdown_hours, View.VISIBLE)
            rv.setTextViewText(R.id.tv_hours, countdown.hours.absInt.toString())
        }
        if (countdown.minutes == 0) {
            rv.setViewVisibility(R.id.linear_countdown_minutes, View.GONE)
        } else {
            rv.setViewVisibility(R.id.linear_countdown_minutes, View.VISIBLE)
            rv.setTextViewText(R.id.tv_minutes, countdown.minutes.absInt.toString())
        }
        if (countdown.seconds == 0) {
            rv.setViewVisibility(R.id.linear_countdown_seconds, View.GONE)
        } else {
            rv.setViewVisibility(R.id.linear_countdown_seconds, View.VISIBLE)
            rv.setTextViewText(R.id.tv_secs, countdown.seconds.absInt.toString())
        }
        // A partial update merges only the views set here, keeping the image and click intents
        // from the full update.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv)
    }

    companion object {
        /**
         * Kept on the companion, so it is shared by every instance and stays for the life of the
         * process.
         */
        private val activeWidgetIds = ArrayList<Long>()

        fun getActiveWidgetIds(): ArrayList<Long> {
            return activeWidgetIds
        }
    }
}
