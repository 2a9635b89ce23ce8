package com.briverex.ticker.config

import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.extensions.getTargetTime
import g.c.a.c_2
import g.c.a.n
import g.c.a.p0

object AlertService {
    fun scheduleAlert(alert: Alert): Long {
        // Returns -1 rather than a saved id when this check holds.
        if (alert.moment.k()) return -1L
        val moment = alert.moment.e()
        val time = moment.getTargetTime().m0(alert.duration)
        alert.nextTime = time
        LogUtils.D("创建提醒：${moment.name},$time")
        // The returned value is the id the box assigns or keeps for the alert.
        return AlertDao.save(alert)
    }

    fun getAlerts(): List<Alert> = AlertDao.getAll()

    // Alerts due within the coming hour, or passed no more than five seconds ago
    fun getDueAlerts(): List<Alert> {
        val now = c_2.W0()
        return getAlerts().filter { alert ->
            val targetTime = alert.nextTime
            n.l0(now, targetTime).f0() == 0 && p0.J0(now, targetTime).f0() >= -5
        }
    }

    fun findByMomentId(momentId: Long): Alert? = AlertDao.findByMomentId(momentId)

    /**
     * Does nothing when the moment has no alert. Otherwise scheduleAlert saves the alert again.
     */
    fun reschedule(moment: Moment) {
        findByMomentId(moment.id)?.let { alert ->
            alert.nextTime = moment.getTargetTime().m0(alert.duration)
            scheduleAlert(alert)
        }
    }

    fun removeAll() {
        AlertDao.removeAll()
    }

    fun countByMomentId(momentId: Long): Long = AlertDao.countByMomentId(momentId)
}
