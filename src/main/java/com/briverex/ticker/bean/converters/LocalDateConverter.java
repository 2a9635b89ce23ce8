package com.briverex.ticker.bean.converters;

import g.c.a.t;

import io.objectbox.converter.PropertyConverter;

public class LocalDateConverter implements PropertyConverter<t, Long> {
    @Override
    public Long convertToDatabaseValue(t entityProperty) {
        return entityProperty == null ? null : entityProperty.m1().f();
    }

    @Override
    public t convertToEntityProperty(Long databaseValue) {
        return databaseValue == null ? null : new t(databaseValue);
    }
}
