/*
 * Converts a Joda Duration to and from its length in milliseconds as a Long for ObjectBox storage,
 * with null kept as null both ways; 90 seconds is stored as 90000.
 */
package com.briverex.ticker.bean.converters;

import org.joda.time.Duration;

import io.objectbox.converter.PropertyConverter;

public class DurationConverter implements PropertyConverter<Duration, Long> {
    @Override
    public Long convertToDatabaseValue(Duration entityProperty) {
        return entityProperty == null ? null : entityProperty.getMillis();
    }

    @Override
    public Duration convertToEntityProperty(Long databaseValue) {
        return databaseValue == null ? null : new Duration(databaseValue);
    }
}
