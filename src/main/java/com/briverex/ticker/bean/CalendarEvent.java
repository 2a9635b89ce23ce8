/*
 * Stored row pairing a moment with a system calendar event, holding the event id and update,
 * creation and deletion stamps as epoch millis. CalendarEventCursor writes it and attaches the
 * store, which the moment ToOne needs to load its Moment.
 */
package com.briverex.ticker.bean;

import org.joda.time.DateTime;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * Links a moment (same id) to the event the app wrote into the system calendar (eventId).
 */
@Entity
public class CalendarEvent {
    transient BoxStore __boxStore;

    /**
     * A boxed Long that may be null; CalendarEvent_'s id getter reports null as 0, so the store
     * treats the row as new. assignable allows a moment's id to be used.
     */
    @Id(assignable = true)
    private Long id;

    private Long eventId;

    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    private DateTime updateAt;

    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    private DateTime createAt;

    /**
     * With no accessor, CalendarEventCursor reads this package-private field directly.
     */
    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    DateTime deleteAt;

    public ToOne<Moment> moment = new ToOne<>(this, CalendarEvent_.moment);

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public DateTime getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(DateTime updateAt) {
        this.updateAt = updateAt;
    }

    public DateTime getCreateAt() {
        return createAt;
    }

    public void setCreateAt(DateTime createAt) {
        this.createAt = createAt;
    }
}
