package com.briverex.ticker.bean.converters;

import g.c.a.k;

import io.objectbox.converter.PropertyConverter;

public class DurationConverter implements PropertyConverter<k, Long> {
    @Override
    public Long convertToDatabaseValue(k entityProperty) {
        return entityProperty == null ? null : entityProperty.f();
    }

    @Override
    public k convertToEntityProperty(Long databaseValue) {
        return databaseValue == null ? null : new k(databaseValue);
    }
}
