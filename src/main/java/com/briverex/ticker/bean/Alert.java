/*
 * An ObjectBox entity for one reminder, linked to its Moment by a to-one relation, with nextTime
 * and duration stored as Long columns through their converters. AlertCursor writes it and then
 * attaches the store to it.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.bean.converters.DurationConverter;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A reminder for a moment, due `duration` before its target time (nextTime).
 */
@Entity
public class Alert {
    /**
     * Set by AlertCursor.attachEntity after a put so the ToOne relation can reach the store;
     * transient keeps it out of storage and serialization.
     */
    transient BoxStore __boxStore;

    @Id
    private Long id;

    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    private DateTime nextTime;

    @Convert(converter = DurationConverter.class, dbType = Long.class)
    private Duration duration;

    private String content;

    /**
     * Stores only the target's id, as the momentId property; the Moment itself is loaded when it
     * is accessed.
     */
    public ToOne<Moment> moment = new ToOne<>(this, Alert_.moment);

    /**
     * ObjectBox needs this constructor to build the entity when it reads a row.
     */
    public Alert() {
    }

    /**
     * nextTime stays null here until setNextTime is called.
     */
    public Alert(Duration duration, String content) {
        this.duration = duration;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DateTime getNextTime() {
        return nextTime;
    }

    public void setNextTime(DateTime nextTime) {
        this.nextTime = nextTime;
    }

    public Duration getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }
}
