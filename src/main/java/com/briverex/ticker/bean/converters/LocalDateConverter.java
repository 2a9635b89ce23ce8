/*
 * Stores a Joda LocalDate as the millisecond instant of its start of day and reads it back with
 * new LocalDate(millis); both directions use the default time zone, and null stays null.
 */
package com.briverex.ticker.bean.converters;

import org.joda.time.LocalDate;

import io.objectbox.converter.PropertyConverter;

public class LocalDateConverter implements PropertyConverter<LocalDate, Long> {
    @Override
    public Long convertToDatabaseValue(LocalDate entityProperty) {
        return entityProperty == null ? null : entityProperty.toDateTimeAtStartOfDay().getMillis();
    }

    @Override
    public LocalDate convertToEntityProperty(Long databaseValue) {
        return databaseValue == null ? null : new LocalDate(databaseValue);
    }
}
