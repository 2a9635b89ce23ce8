/*
 * Reads and writes Alert records in the DBBox alert box, and finds or deletes alerts by moment id
 * through the Alert-to-Moment link.
 */
package com.briverex.ticker.config

import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Alert_
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox

object AlertDao {
    /**
     * Read from DBBox on every use, so it follows the current store; DBBox.init must have run first.
     */
    private val alertBox get() = DBBox.alertBox
    fun getAll(): List<Alert> = alertBox.all

    fun save(alert: Alert): Long = alertBox.put(alert)

    fun delete(alert: Alert): Boolean = alertBox.remove(alert)

    fun removeAll() {
        alertBox.removeAll()
    }

    fun deleteByMomentId(momentId: Long): Long {
        // ObjectBox ids start at 1, so a smaller id matches nothing and 0 is returned without
        // running a query.
        if (momentId < 1) return 0
        val query = DBBox.alertBox.query().apply {
            link(Alert_.moment).equal(Moment_.id, momentId)
        }
        return query.build().remove()
    }

    fun findByMomentId(momentId: Long?): Alert? {
        if (momentId == null || momentId < 1) return null
        val query = DBBox.alertBox.query().apply {
            link(Alert_.moment).equal(Moment_.id, momentId)
        }
        // findUnique throws if more than one alert links to this moment, so at most one alert per
        // moment is assumed here.
        return query.build().findUnique()
    }
}
