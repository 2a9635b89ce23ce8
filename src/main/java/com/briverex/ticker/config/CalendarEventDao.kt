/*
 * Stores CalendarEvent records in DBBox and stamps updateAt with the current time on each save. It
 * also looks events up and removes them by id or entity.
 */
package com.briverex.ticker.config

import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.db.DBBox
import org.joda.time.DateTime

object CalendarEventDao {
    /**
     * Ids below 1 return false before the box is read, since ObjectBox ids start at 1.
     */
    fun exists(id: Long): Boolean = id >= 1 && DBBox.calendarEventBox[id] != null

    fun findById(id: Long): CalendarEvent? = DBBox.calendarEventBox[id]

    fun findEventById(id: Long): CalendarEvent? = DBBox.calendarEventBox[id]

    fun save(calendarEvent: CalendarEvent): Long {
        calendarEvent.updateAt = DateTime()
        return DBBox.calendarEventBox.put(calendarEvent)
    }

    fun deleteById(id: Long) {
        DBBox.calendarEventBox.remove(id)
    }

    fun delete(event: CalendarEvent?) {
        DBBox.calendarEventBox.remove(event)
    }

    fun deleteAll() {
        DBBox.calendarEventBox.removeAll()
    }
}
