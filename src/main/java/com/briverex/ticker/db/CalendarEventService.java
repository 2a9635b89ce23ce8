/*
 * Static helpers over the CalendarEvent box from DBBox.INSTANCE for counting, lookup by id,
 * listing, saving and removal.
 */
package com.briverex.ticker.db;

import com.briverex.ticker.bean.CalendarEvent;

import org.joda.time.DateTime;

import java.util.List;

public class CalendarEventService {


    public static long count() {
        return DBBox.INSTANCE.getCalendarEventBox()
                .count();
    }

    public static boolean exists(long id) {
        // Loads the whole event to test existence, so the result is true exactly when get returns
        // non-null.
        return get(id) != null;
    }

    public static CalendarEvent get(long id) {
        return DBBox.INSTANCE.getCalendarEventBox()
                .get(id);
    }

    public static List<CalendarEvent> getAll() {
        return DBBox.INSTANCE.getCalendarEventBox()
                .query()
                .build()
                .find();
    }

    public static long put(CalendarEvent calendarEvent) {
        // updateAt is set to now on every put, before the box call, so the passed object carries
        // the new time even if the put then fails.
        calendarEvent.setUpdateAt(new DateTime());
        return DBBox.INSTANCE.getCalendarEventBox()
                .put(calendarEvent);
    }

    public static void remove(CalendarEvent calendarEvent) {
        DBBox.INSTANCE.getCalendarEventBox()
                .remove(calendarEvent);
    }

    public static void remove(Long id) {
        DBBox.INSTANCE.getCalendarEventBox()
                .remove(id);
    }
}
