/*
 * Schedules alerts by setting each alert's nextTime to its moment's target time minus the alert's
 * duration, then saves them through AlertDao. getDueAlerts later filters all stored alerts by that
 * nextTime against the current time.
 */
package com.briverex.ticker.config

import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.extensions.targetTime
import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Seconds

object AlertService {
    fun scheduleAlert(alert: Alert): Long {
        // An alert with no linked moment has no target time, so nothing is saved and -1 is
        // returned.
        if (alert.moment.isNull) return -1L
        val moment = alert.moment.target
        val time = moment.targetTime.minus(alert.duration)
        alert.nextTime = time
        LogUtils.d("创建提醒：${moment.name},$time")
        return AlertDao.save(alert)
    }

    fun getAlerts(): List<Alert> = AlertDao.getAll()

    // Alerts due within the coming hour, or passed no more than five seconds ago
    fun getDueAlerts(): List<Alert> {
        val now = DateTime.now()
        return getAlerts().filter { alert ->
            val targetTime = alert.nextTime
            // hoursBetween truncates toward zero, so anything from 59 minutes ahead to 59 minutes
            // behind gives 0; the seconds check then drops times more than 5 seconds past, e.g. -6
            // s is excluded and -5 s is kept.
            Hours.hoursBetween(now, targetTime).hours == 0 && Seconds.secondsBetween(now, targetTime).seconds >= -5
        }
    }

    fun findByMomentId(momentId: Long): Alert? = AlertDao.findByMomentId(momentId)

    fun reschedule(moment: Moment) {
        findByMomentId(moment.id)?.let { alert ->
            alert.nextTime = moment.targetTime.minus(alert.duration)
            // scheduleAlert derives nextTime from the same moment and duration again before
            // saving.
            scheduleAlert(alert)
        }
    }

    fun removeAll() {
        AlertDao.removeAll()
    }

    fun deleteByMomentId(momentId: Long): Long = AlertDao.deleteByMomentId(momentId)
}
