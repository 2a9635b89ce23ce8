/*
 * Stores a Joda LocalTime as an Integer count of milliseconds since midnight and rebuilds it by
 * reading that count as an instant in UTC, which gives the same time of day back: 09:30 becomes
 * 34200000 and back, and null stays null.
 */
package com.briverex.ticker.bean.converters;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import io.objectbox.converter.PropertyConverter;

public class LocalTimeConverter implements PropertyConverter<LocalTime, Integer> {

    @Override
    public Integer convertToDatabaseValue(LocalTime entityProperty) {
        return entityProperty == null ? null : entityProperty.getMillisOfDay();
    }

    @Override
    public LocalTime convertToEntityProperty(Integer databaseValue) {
        return databaseValue == null ? null : new LocalTime(databaseValue.intValue(), DateTimeZone.UTC);
    }
}
