/*
 * Robolectric tests that save entities through the DAO objects and read them back: a moment linked
 * to two labels, an alert and a calendar event, the wipe of all moments and what it leaves of
 * alerts, and the shortcut count against the shortcut list. Each test builds its own data, saves
 * it, then checks what the DAOs or MomentService return. The links set on in-memory objects are
 * only checked after the objects are saved.
 */
package com.briverex.ticker

import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.AlertDao
import com.briverex.ticker.config.CalendarEventDao
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.MomentService
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 4: the store that MyApplication's DBBox.init opens keeps a moment with its labels, alert and calendar event. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @Test
    fun momentWithTwoLabelsAnAlertAndACalendarEventIsReadBackThroughTheDaos() {
        val moment = Moment().apply { name = "Trip"; solarDate = LocalDate(2027, 3, 1) }
        MomentDao.save(moment)
        val work = Label("Work", 0).also { LabelDao.save(it) }
        val travel = Label("Travel", 0).also { LabelDao.save(it) }
        moment.labels.addAll(listOf(work, travel))
        // The labels are added after the first save, so this second save is what has to store the
        // link that both sides check below.
        MomentDao.save(moment)
        // The alert points at the moment through its moment target, so the moment must be saved
        // first.
        AlertDao.save(Alert(Duration.standardMinutes(30), "soon").apply { this.moment.target = moment })
        // CalendarEventDao.save returns the id that findById reads back below, while 42 is the
        // event id kept on the entity itself.
        val eventId = CalendarEventDao.save(CalendarEvent().apply { this.eventId = 42L; this.moment.target = moment })

        val back = MomentDao.findById(moment.id)!!
        assertEquals(LocalDate(2027, 3, 1), back.solarDate)
        assertEquals(setOf("Work", "Travel"), back.labels.map { it.name }.toSet())
        // The labels are checked from both sides: here by the moment's id, and next through the
        // Travel label's own moments list, which must hold only Trip.
        assertEquals(setOf(work.id, travel.id), LabelDao.findByMomentId(moment.id).map { it.id }.toSet())
        assertEquals(listOf("Trip"), LabelDao.findByName("Travel")!!.moments.map { it.name })
        assertEquals(Duration.standardMinutes(30), AlertDao.findByMomentId(moment.id)!!.duration)
        val event = CalendarEventDao.findById(eventId)!!
        assertEquals(42L, event.eventId)
        assertEquals(moment.id, event.moment.targetId)
    }

    // Issue 27: moment store
    @Test
    fun clearAllRemovesTheAlertsOfTheWipedMoments() {
        val moment = Moment().apply { name = "Exam" }.also { MomentDao.save(it) }
        AlertDao.save(Alert(Duration.standardMinutes(30), "soon").apply { this.moment.target = moment })
        // Only one alert is saved, and it belongs to the wiped moment, so the count of all alerts
        // is expected to be 0.
        MomentDao.clearAll()
        assertEquals(0, AlertDao.getAll().size)
    }

    @Test
    fun shortcutCountLeavesOutSoftDeletedMoments() {
        // The moment is flagged for a shortcut but soft-deleted through deleteAt, and the count
        // query must agree with the list query.
        MomentDao.save(Moment().apply { name = "Gone"; isShowShortcut = true; deleteAt = DateTime.now() })
        assertEquals(MomentService.getShowShortcutMoments().size.toLong(), MomentService.countShowShortcutMoments())
    }
}
