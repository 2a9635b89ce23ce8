package com.briverex.ticker.bean.converters;

import g.c.a.i;
import g.c.a.v;

import io.objectbox.converter.PropertyConverter;

public class LocalTimeConverter implements PropertyConverter<v, Integer> {

    @Override
    public Integer convertToDatabaseValue(v entityProperty) {
        return entityProperty == null ? null : entityProperty.Y();
    }

    @Override
    public v convertToEntityProperty(Integer databaseValue) {
        return databaseValue == null ? null : new v(databaseValue.intValue(), i.c);
    }
}
