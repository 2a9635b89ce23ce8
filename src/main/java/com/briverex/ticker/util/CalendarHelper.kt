/*
 * Mirrors moments into the system calendar through the CalendarContract content provider. Events
 * go into one local calendar named after the app string, which getOrCreateCalendarId finds or
 * creates on demand. buildEventValues turns a moment into a row: a countdown title, a description
 * with the date and note, and an all-day window near noon. insertEvent and updateEvent write that
 * row, and deleteAllEvents removes events by the ids kept in CalendarEventService. Only
 * insertEvent checks the write permission itself, so the other queries and writes expect callers
 * to hold the calendar permissions.
 */
package com.briverex.ticker.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.SimpleCalendar
import com.briverex.ticker.bean.SimpleCalendarEvent
import com.briverex.ticker.db.CalendarEventService
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.util.extensions.dateOnly
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.extensions.getTargetTimeString
import org.joda.time.DateTime
import org.joda.time.Days
import java.util.TimeZone

object CalendarHelper {
    /**
     * The indices for the projection array
     */
    private const val ID_INDEX = 0
    /**
     * getCalendars reads columns by these positions in CALENDAR_PROJECTION: 0 is _ID and 2 is
     * CALENDAR_DISPLAY_NAME. Reordering the projection changes what those reads return.
     */
    private const val NAME_INDEX = 2
    private val CALENDAR_PROJECTION: Array<String> = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        CalendarContract.Calendars.OWNER_ACCOUNT
    )

    /**
     * Counts the calendars whose _ID matches the given id; a null cursor leaves the count at 0 and
     * yields false.
     */
    private fun hasCalendarWithId(context: Context, id: Int): Boolean {
        var count = 0
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION,
            CalendarContract.Calendars._ID + " = ?", arrayOf(id.toString()), null
        )?.run {
            count = this.count
            close()
        }
        return count > 0
    }

    /**
     * Returns the _ID of the first calendar whose NAME equals name, or -1 when nothing matched or
     * the cursor was null. getOrCreateCalendarId relies on that -1 to decide whether to create the
     * calendar.
     */
    private fun findCalendarIdByName(context: Context, name: String): Int {
        var id = -1
        context.contentResolver
            .query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars.NAME, CalendarContract.Calendars._ID),
                CalendarContract.Calendars.NAME + " = ?",
                arrayOf(name),
                null
            )?.run {
                if (moveToNext()) {
                    id = getInt(getColumnIndex(CalendarContract.Calendars._ID))
                }
                close()
            }
        return id
    }


    /**
     * Builds the full event row for a moment. The title comes from CountdownTextFormatter with
     * calendar-specific templates. The description joins the date label, the target time and an
     * optional note. The start and end depend on the current day, so calling it again on another
     * day yields a different window.
     */
    private fun buildEventValues(context: Context, moment: Moment, calendarId: Int): ContentValues {
        val timingText =
            CountdownTextFormatter(context).setMoment(moment)
                .setSinceTemplateRes(R.string.count_calendar_since)
                .setUntilTemplateRes(R.string.count_calendar_until)
                .setNowTemplateRes(R.string.count_calendar_today).getTimingText()
        val descriptionBuilder = StringBuilder(context.getString(R.string.date))
        // When dateType is 1, the lunar-date label is added in parentheses between the date label
        // and the colon.
        if (moment.dateType == 1)
            descriptionBuilder.append("( ${context.getString(R.string.lunar_date)})")
        descriptionBuilder.append(": ${moment.getTargetTimeString()}")
        if (!TextUtils.isEmpty(moment.note)) {
            descriptionBuilder.append("\n${context.getString(R.string.note)}: ${moment.note}")
        }
        val description = descriptionBuilder.toString()
        //获取起始时间,结束时间
        val now = DateTime.now()
        // 当天12点的时间
        var start = DateTime(now.year, now.monthOfYear, now.dayOfMonth, 12, 0)
        // The default window runs from noon today to noon tomorrow. It stands when the target is
        // in the past or when the stored preference is anything but "1".
        var end = start.plusDays(1)


        val values = ContentValues()

        val targetTime = moment.targetTime
        if (targetTime.isAfterNow()) {
            val value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("Pheu1wee", "0")!!
            when (value) {
                //开始时间为最近一周
                "1" -> {
                    // Under preference "1", the event starts up to maxDays before the target day.
                    // For example, a duration of 10 is capped to 7, so start is 12:00 on the
                    // target date minus 7 days and end is one day later. A duration of 3 puts
                    // start three days before the target date at noon.
                    val diffDays =
                        Days.daysBetween(now.dateOnly(), targetTime.dateOnly()).days
                    var duration = diffDays.absInt
                    val maxDays = 7
                    if (duration > maxDays) {
                        duration = maxDays
                    }

                    start = DateTime(
                        targetTime.year, targetTime.monthOfYear,
                        targetTime.dayOfMonth, 12, 0
                    ).minusDays(duration)
                    end = start.plusDays(1)

                }
                else -> {
                }
            }
        }


        // The title carries the countdown text, so the calendar shows how long until or since the
        // moment as of when the row was built.
        values.put(CalendarContract.Events.TITLE, timingText)
        values.put(CalendarContract.Events.DTSTART, start.millis)
        values.put(CalendarContract.Events.DTEND, end.millis)
        values.put(CalendarContract.Events.DURATION, "")
        // The row is flagged all-day and keeps the noon-based start and end.
        values.put(CalendarContract.Events.ALL_DAY, "1")
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        values.put(CalendarContract.Events.DESCRIPTION, description)
        val tz = TimeZone.getDefault()
        values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.id)
        // Availability free keeps the event from marking the user as busy, and HAS_ALARM 0 means
        // the event carries no reminders.
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE)

        values.put(CalendarContract.Events.HAS_ALARM, 0)

        //设置颜色
        values.put(CalendarContract.Events.EVENT_COLOR, AppConstants.DEFAULT_THEME_COLOR)
        return values
    }


    /**
     * Inserts a new local calendar. The URI marks the caller as a sync adapter and names the
     * account, which the provider requires before it accepts writes to the Calendars table.
     * Returns the new row id, or -1 when the insert returned null.
     */
    fun createCalendar(
        context: Context,
        calendarName: String = getDefaultCalendarName(context)
    ): Int {
        val tz = TimeZone.getDefault()

        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, calendarName)
            put(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, AppConstants.DEFAULT_THEME_COLOR)
            put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_ROOT
            )
            put(CalendarContract.Calendars.SYNC_EVENTS, 0)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarName)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }

        var calendarId: Long = 0
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL
            )
            .build()
        val result = context.contentResolver.insert(uri, values)
        // parseId reads the trailing numeric segment of the returned URI; the Long id is then
        // narrowed to Int.
        calendarId = if (result == null) -1 else ContentUris.parseId(result)

        return calendarId.toInt()
    }


    @SuppressLint("MissingPermission")
    fun countCalendars(context: Context): Int {
        // Counts every calendar the resolver can see, not only the app's own; a null cursor gives
        // 0.
        var count = 0
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION,
            null, null, null
        )?.run {
            count = this.count
            close()
        }
        return count
    }

    /**
     * 读取日历列表
     */
    @SuppressLint("MissingPermission")
    fun getCalendars(context: Context): List<SimpleCalendar> {
        val calendarList = ArrayList<SimpleCalendar>()
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION,
            null, null, null
        )?.run {

            // Adds one SimpleCalendar per row, using the id and display name read by projection
            // position; a null cursor yields an empty list.
            while (moveToNext()) {
                val id = getInt(ID_INDEX)
                val name = getString(NAME_INDEX)
                calendarList.add(SimpleCalendar(id, name))
            }
            close()
        }
        return calendarList
    }

    /**
     * 读取指定日历id的日程
     */
    @JvmOverloads
    fun getEventsForCalendar(context: Context, calendarId: Int = getOrCreateCalendarId(context)): List<SimpleCalendarEvent> {
        // Leaving calendarId at its default may create the app calendar as a side effect. Only
        // events whose dtstart is later than now are returned.
        val now = DateTime()
        val eventList = ArrayList<SimpleCalendarEvent>()
        val uri = Uri.parse("content://com.android.calendar/events")
        val projections =
            arrayOf("calendar_id", "title", "description", "dtstart", "eventLocation")
        var selection = "dtstart > ?"
        // The two arguments bind in order to the dtstart placeholder and to the calendar_id
        // placeholder appended next, so the selection and the arguments must change together.
        val selectionArgs = arrayOf(now.millis.toString(), calendarId.toString())

            selection += " and calendar_id = ?"


        context.contentResolver.query(uri, projections, selection, selectionArgs, null)?.run {
            // Rows are walked by count, reading columns in the order of projections: 1 title, 2
            // description, 3 dtstart, 4 eventLocation. Column 0 is selected but not read.
            moveToFirst()
            val rowCount = count
            for (i in 0 until rowCount) {
                val eventTitle = getString(1)
                val event = SimpleCalendarEvent(eventTitle)
                //判断日程事件是否在List汇总已经存在，防止重复
                if (!eventList.contains(event)) {
                    // dtstart comes back as epoch milliseconds in text form and is parsed to Long
                    // for the DateTime below.
                    val startTime = getString(3).toLong()
                    val eventDescription = getString(2)
                    val eventLocation = getString(4)
                    val stringBuilder = StringBuilder()
                    // With description "Meet" and location "Room 1", the note is "Meet", a
                    // newline, the location label, then "Room 1". With only a location, it is the
                    // label followed by the location.
                    if (!TextUtils.isEmpty(eventDescription)) {
                        stringBuilder.append(eventDescription)
                    }
                    if (!TextUtils.isEmpty(eventLocation)) {
                        //如果描述不为空,而且地点不为空,则另起一行
                        if (!TextUtils.isEmpty(eventDescription)) {
                            stringBuilder.append("\n")
                        }
                        stringBuilder.append(context.getString(R.string.location))
                        stringBuilder.append(eventLocation)
                    }
                    event.note = stringBuilder.toString()
                    event.startTime = DateTime(startTime)
                    eventList.add(event)
                }
                moveToNext()
            }
            close()

        }
        return eventList

    }

    fun getDefaultCalendarName(context: Context): String =
        context.getString(R.string.app_name)

    fun getProjection(): Array<String> {
        return CALENDAR_PROJECTION
    }

    /**
     * Can still return -1 when the lookup finds nothing and the insert fails, which is why callers
     * reject ids below 1.
     */
    fun getOrCreateCalendarId(context: Context): Int {
        val calendarName = getDefaultCalendarName(context)
        //先判断是否有这个分类, 如果没有就创建一个
        var id = findCalendarIdByName(context, calendarName)
        if (id == -1) {
            id = createCalendar(context, calendarName)
        }
        return id
    }

    fun hasReadPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED

    }

    fun hasWritePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 添加日历事件
     */
    fun insertEvent(context: Context, moment: Moment?): Long? {
        // Returns null for a null moment, an unusable calendar id or a missing write permission,
        // where eventID stays null. It also returns null for a null insert URI or an empty last
        // path segment. Otherwise it returns the new event id parsed from that segment.
        val contentResolver = context.contentResolver
        val value = moment ?: return null

        var eventID: Long? = null
        val calendarId = getOrCreateCalendarId(context)
        if (calendarId < 1) return null
        val values = buildEventValues(context, value, calendarId)

        if (hasWritePermission(context)) {
            val uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            if (uri != null) {
                val lastPathSegment = uri.lastPathSegment
                if (TextUtils.isEmpty(lastPathSegment)) {
                    return null
                }
                eventID = lastPathSegment!!.toLong()
            }
        }
        return eventID
    }

    /**
     * 删除所有的事件
     */
    fun deleteAllEvents(context: Context) {
        // Deletes each stored event id from the provider; only the provider rows are removed here,
        // not the stored records.
        CalendarEventService.getAll().forEach {
            deleteEvent(context, it.eventId)
        }
    }

    /**
     * 查找指定的日历并删除
     */
    fun deleteCalendar(
        context: Context, calendarName: String = getDefaultCalendarName(
        context
    )
    ) {
        // Ids of 0 or below, including the -1 sentinel, are treated as not found, and nothing is
        // deleted.
        val id = findCalendarIdByName(context, calendarName)
        if (id <= 0) {
            return
        }
        context.contentResolver.delete(
            CalendarContract.Calendars.CONTENT_URI,
            CalendarContract.Calendars._ID + " = ?",
            arrayOf(id.toString())
        )
    }

    /**
     * 删除指定的日历事件
     */
    fun deleteEvent(context: Context, eventID: Long?): Int {
        // A null id deletes nothing and returns 0; otherwise the result is the number of provider
        // rows removed.
        if (eventID == null) return 0
        val deleteUri =
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID)
        return context.contentResolver.delete(deleteUri, null, null)
    }

    fun updateEvent(context: Context, event: CalendarEvent): Int {
        if (event.moment==null) return 0
        // Returns 0 when the event has no moment or getTarget() yields null.
        val value = event.moment!!.target ?: return 0
        // Rewrites every column through buildEventValues, so the title countdown and the start
        // window are recomputed for the current day. event.eventId must be non-null here. Returns
        // the provider's count of updated rows.
        val calendarId = getOrCreateCalendarId(context)
        if (calendarId < 1) {
            return 0
        }
        val values = buildEventValues(context, value, calendarId)
        val updateUri =
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId!!)
        return context.contentResolver.update(updateUri, values, null, null)
    }

}
