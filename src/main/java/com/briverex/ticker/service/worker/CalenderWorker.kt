/*
 * Mirrors each stored calendar event record into the device calendar whenever the scheduler
 * reports that calendar events exist. doWork checks TaskScheduler, then syncCalendarEvents checks
 * read and write permission and a valid calendar id before walking every stored record. Records
 * whose moment is live get a calendar entry inserted or updated, and a failed update is replaced
 * by a fresh insert. Records whose moment is missing or deleted are dropped from both the calendar
 * and the store, and createCalendarEvent is the one path that writes a new eventId back.
 */
package com.briverex.ticker.service.worker

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.CalendarEventService
import com.briverex.ticker.util.CalendarHelper
import com.briverex.ticker.util.TaskScheduler

/**
 * A worker that keeps the calendar events in sync with their moments.
 */
class CalenderWorker(val context: Context, workerParameters: WorkerParameters) :
    BaseWorker(context, workerParameters) {

    val tag = "CalenderWorker"

    override fun doWork(): Result {
        if (TaskScheduler.hasCalendarEvents()) {
            syncCalendarEvents()
        }
        // Success is returned even when the sync was skipped or stopped early, so work chained
        // after this worker still proceeds.
        return Result.success()
    }


    private fun createCalendarEvent(event: CalendarEvent, moment: Moment) {
        val id = CalendarHelper.insertEvent(context, moment)
        // A null id means the insert failed and the record is not saved; during renewal, which
        // removes it first, the record then drops out of the store entirely.
        if (null != id) {
            event.eventId = id
            CalendarEventService.put(event)
        }
    }


    private fun syncCalendarEvents() {
        if (!CalendarHelper.hasReadPermission(context) || !CalendarHelper.hasWritePermission(context)) {
            LogUtils.d(tag, "ERROR ON UPDATING CALENDAR: MISSING PERMISSION")
            return
        }
        // Verify Calendar Id, if not found, return directly
        val id = CalendarHelper.getOrCreateCalendarId(context)
        if (id < 1) {
            LogUtils.d(tag, "日历ID有误：$id")
            return
        }
        val allEvents = CalendarEventService.getAll()
        Log.i(tag, "UPDATING CALENDAR, SIZE:${allEvents.size}")
        allEvents.forEach {
            val moment = it.moment.target
            // A moment that is missing, or has deleteAt set, sends the record to the cleanup
            // branch below.
            if (null != moment && moment.deleteAt == null) {
                if (it.eventId == null) {
                    createCalendarEvent(it, moment)
                } else {
                    val updateEvent = CalendarHelper.updateEvent(context, it)
                    // Upon finding an issue with the calendarEvent (returning 0),
                    // attempt to completely delete the existing CalendarEvent and then create a new one.
                    if (updateEvent == 0) {
                        LogUtils.d("RENEW CALENDAR EVENT:${moment.name}")
                        // The !! holds because this branch is only reached when eventId was
                        // non-null.
                        CalendarHelper.deleteEvent(context, it.eventId!!)
                        CalendarEventService.remove(it)
                        createCalendarEvent(it, moment)
                    }
                }
            } else {
                // eventId may be null here, for a record that never got a calendar entry; the
                // store row is removed either way.
                CalendarHelper.deleteEvent(context, it.eventId)
                CalendarEventService.remove(it)
            }
        }
    }
}
