/*
 * Runs as a foreground service that polls the alerts from AlertService.getDueAlerts and opens
 * AlertActivity for each alert whose next time falls within a second of now. onStartCommand posts
 * run on the handler. run sorts the alerts by distance from now, fires the matching ones, then
 * passes the closest alert to scheduleCountdown, which posts run again. Polling repeats until no
 * due alerts remain and the service stops itself.
 */
package com.briverex.ticker.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.R
import com.briverex.ticker.activity.AlertActivity
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.config.AlertService
import com.briverex.ticker.util.absInt
import com.briverex.ticker.util.absLong
import org.joda.time.DateTime
import org.joda.time.Seconds

class AlertCountdownService : Service(), Runnable {

    private val handler = Handler()
    /**
     * Picks the next poll delay from the absolute whole seconds to targetTime, so a passed time
     * counts like one ahead: 150 s either way gives 60 s, 90 s gives 5 s, and 45 s gives 1 s.
     */
    private fun scheduleCountdown(targetTime: DateTime): Int {
        val duration = Seconds.secondsBetween(DateTime.now(), targetTime)
        val seconds = duration.seconds.absInt
        // Clearing first keeps only one pending run, even when onStartCommand has posted another.
        handler.removeCallbacks(this)

        if (seconds >= 120) {
            //大于两分钟,每分钟检查一次
            handler.postDelayed(this, 60000L)
        } else if (seconds in 61..119) {
            //大于一分钟,五秒检查一次
            handler.postDelayed(this, 5000L)
        } else if (seconds <= 60) {
            //小于倒计时,每秒更新
            handler.postDelayed(this, 1000L)
        }


        return seconds
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private var closestAlert: Alert? = null

    override fun onCreate() {
        super.onCreate()
        LogUtils.d("AlertCountdownService onCreate()")
        val builder = NotificationCompat.Builder(this, "CHANNEL_ALERT_ID")
        builder.setContentTitle(getString(R.string.channel_alert))
        builder.setContentText(getString(R.string.notification_alert_description))
        builder.setSmallIcon(R.drawable.ic_stat_notify)
        val notification = builder.build()
        startForeground(999997, notification)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this, a delayed run could still fire after the service is destroyed.
        handler.removeCallbacks(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handler.post(this)
        LogUtils.d("AlertCountdownService onStartCommand()")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun run() {
        LogUtils.d("AlertCountdownService run()")
        val now = DateTime.now()
        val alerts = AlertService.getDueAlerts()
        if (alerts.isEmpty()) {
            // Nothing is rescheduled here, so polling ends with the service.
            this.stopSelf()
        } else {
            val due = alerts.sortedWith(AlertComparator(now))
            // Sorting by absolute distance puts the nearest alert first, whether it is past or
            // future.
            closestAlert = due[0]
            for (alert in due) {
                val time = alert.nextTime
                val duration = Seconds.secondsBetween(time, now)
                val seconds = duration.seconds.absInt
                // secondsBetween truncates to whole seconds, so an alert less than one second from
                // now on either side counts as due; the 1 s polling under a minute lets a poll
                // land in that window.
                if (seconds == 0) {
                    val intent = Intent(this, AlertActivity::class.java)
                    intent.putExtra("id", alert.moment.targetId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                            Intent.FLAG_ACTIVITY_NO_ANIMATION or
                            Intent.FLAG_FROM_BACKGROUND)
                    startActivity(intent)
                }
            }


            scheduleCountdown(closestAlert!!.nextTime)
        }

    }

    // Orders alerts by how far their next time is from now
    class AlertComparator(private val now: DateTime) : Comparator<Alert> {
        override fun compare(o1: Alert, o2: Alert): Int {
            val time1 = o1.nextTime
            val time2 = o2.nextTime

            // Ties compare equal, and sortedWith keeps their incoming order; with now 12:00:00, an
            // alert at 11:59:30 (30000 ms) sorts before one at 12:01:00 (60000 ms).
            val period1 = (time1.millis - now.millis).absLong
            val period2 = (time2.millis - now.millis).absLong

            return compareValues(period1, period2)
        }
    }


}
