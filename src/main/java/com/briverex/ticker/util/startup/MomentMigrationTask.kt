/*
 * Runs two one-time data migrations at startup, each guarded by a preference flag that defaults to
 * true. A flag is set false only after all its saves finish.
 */
package com.briverex.ticker.util.startup

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask
import org.joda.time.LocalTime

class MomentMigrationTask : BaseStartupTask() {
    override fun run() {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        // migrate Anniversary to own type
        if (pref.getBoolean("iechah1eeGhe", true)) {
            // Moments with a yearly period become ANNIVERSARY. A rerun after a crash only sets the
            // same type again.
            MomentDao.getAll().filter {
                it.periodType == Moment.PERIOD_YEAR
            }.forEach {
                it.type = MomentType.ANNIVERSARY
                MomentDao.save(it)
            }
            pref.edit {
                putBoolean("iechah1eeGhe", false)
            }
        }
        // move dateTime into the time field
        if (pref.getBoolean("Iefei1je0Aez", true)) {
            MomentDao.getAll().filter {
                // Already-migrated moments have a null dateTime, so a rerun skips them.
                return@filter it.dateTime != null && it.time == null
            }.forEach {
                // Only the time of day from dateTime is kept.
                it.time = LocalTime(it.dateTime)
                it.dateTime = null
                MomentDao.save(it)
            }
            pref.edit {
                putBoolean("Iefei1je0Aez", false)
            }
        }
    }
}
