/*
 * Handles commands sent to the app's service. Each start dispatches on the intent action to widget
 * updates, ignoring a countdown, a deletion toast, or showing a moment in the overlay window. It
 * then resets a timer that stops the service 25 seconds after the last command. The preference key
 * Tei6iju9 links the overlay action to onCreate: once a moment id is stored there, a newly created
 * service shows the overlay again.
 */
package com.briverex.ticker.service

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.overlay.OverlapCountdownWindow
import com.briverex.ticker.util.ApproachingAlerter
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.widget.WidgetTools
import com.orhanobut.logger.Logger

class AppService : Service() {

    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    private val logTag = "AppService"
    private var powerManager: PowerManager? = null


    private val handler = Handler()
    /**
     * Posted by onStartCommand so that the service stops itself after a quiet period.
     */
    private val stopRunnable = Runnable { stopSelf() }


    override fun onCreate() {
        super.onCreate()
        Logger.i("AppService onCreate")
        powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager

        // -1 is the default used when nothing is stored; any stored id brings the overlay back on
        // creation.
        if (prefs.getLong("Tei6iju9", -1L) != -1L) {
           OverlapCountdownWindow.factory.getInstance(applicationContext).showMoment()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i("AppService onDestroy")
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.i("AppService onStartCommand")
        intent?.let {
            // Only reached with a non-null intent, so a start with a null intent skips
            // startForeground.
            if (AppIntentHelper.isOreoOrLater()){
                startForeground(9999,NotificationUtils.buildRefreshNotification(this))
            }
            if (it.action != null) {
                Logger.i("ACTION:" + it.action!!)
                Logger.i("EXTRA:" + intent.getStringExtra("from"))

                when {
                    "ACTION_LIST_WIDGET_SORT_CLICK" == intent.action -> WidgetTools.updateListWidgetSort(this)
                    "ACTION_IMAGE_WIDGET_NEXT_MOMENT" == intent.action
                            || "ACTION_MINI_WIDGET_NEXT_MOMENT" == intent.action
                            || "ACTION_NORMAL_WIDGET_NEXT_MOMENT" == intent.action ->
                        WidgetTools.setNextMoment(intent, this)
                    "ACTION_MANUAL_REFRESH" == intent.action -> {
                        Toast.makeText(this,R.string.refreshing,Toast.LENGTH_SHORT).show()
                        // Throws if this action arrives without extras; a missing widget id falls
                        // back to INVALID_APPWIDGET_ID, which is passed on as is.
                        val extras = intent.extras!!
                        val widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                        WidgetTools.update(this, widgetId)
                    }
                    "ACTION_IGNORE_COUNTDOWN" == intent.action -> {
                        val momentId = intent.getLongExtra("id", -1)
                        // -1 is the default for a missing id, and such an intent changes nothing
                        // here.
                        if (momentId != -1L) {
                            // A moment deleted meanwhile reads null and is skipped; its
                            // notification is still cancelled.
                            val moment = MomentDao.findById(momentId)
                            Log.i(logTag, "Ignore event:$momentId-${moment?.name}")
                            moment?.let { ApproachingAlerter.ignoreTask(it) }
                            // Cancels the notification whose id is the moment id as an Int, then
                            // stops CountdownService and schedules the periodic refresh again.
                            NotificationManagerCompat.from(this).cancel(momentId.toInt())
                            stopService(Intent(this, CountdownService::class.java))
                            TaskScheduler.schedulePeriodicRefresh(this)
                        }
                    }
                    "ACTION_DELETE_MOMENT" == intent.action -> {
                        //删除成功
                        Toast.makeText(this,getString(R.string.deleted),Toast.LENGTH_SHORT).show()
                    }
                    "woach3eew5Ee" == intent.action -> {
                        val id = intent.getLongExtra("id", -1L)
                        val moment = MomentDao.findById(id)
                        // Only a moment that exists changes state: Ay3lo0Eephok is removed, the id
                        // goes under Tei6iju9 for onCreate to read, and the overlay shows that
                        // moment.
                        moment?.let {
                            PreferenceManager.getDefaultSharedPreferences(this).edit()
                                    .remove("Ay3lo0Eephok").putLong("Tei6iju9",it.id).apply()
                            OverlapCountdownWindow.factory.getInstance(applicationContext).showMoment(it.id)
                        }
                    }
                }
            }
        }

        // Removing first makes each command restart the wait instead of queuing a second stop; 6 *
        // 1000 * 5 - 5000 = 25000 ms.
        handler.removeCallbacks(stopRunnable)
        handler.postDelayed(stopRunnable, (6 * 1000 * 5 - 5000).toLong())
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
