/*
 * Holds a calendar event's name, note and start time as a mutable value that is compared and
 * hashed on all three fields.
 */
package com.briverex.ticker.bean;

import org.joda.time.DateTime;

import java.util.Objects;

public class SimpleCalendarEvent {
    private String name;
    private String note;
    private DateTime startTime;

    /**
     * Only the name is set here. note and startTime stay null until their setters run, and equals
     * and hashCode handle those nulls through Objects.
     */
    public SimpleCalendarEvent(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SimpleCalendarEvent that = (SimpleCalendarEvent) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(note, that.note) &&
                Objects.equals(startTime, that.startTime);
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    /**
     * Uses the same three fields as equals, so equal events hash alike. Changing a field after the
     * event is placed in a hash-based set changes its hash there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, note, startTime);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "SimpleCalendarEvent{" +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", startTime=" + startTime +
                '}';
    }
}
