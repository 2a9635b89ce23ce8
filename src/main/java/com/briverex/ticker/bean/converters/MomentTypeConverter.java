/*
 * Stores a MomentType by its constant name and reads it back with valueOf. Renaming a constant
 * makes rows written under the old name throw IllegalArgumentException when read.
 */
package com.briverex.ticker.bean.converters;

import com.briverex.ticker.api.result.enums.MomentType;

import io.objectbox.converter.PropertyConverter;

public class MomentTypeConverter implements PropertyConverter<MomentType, String> {
    @Override
    public MomentType convertToEntityProperty(String databaseValue) {
        // A null stored value reads as COUNTDOWN, so a null type written by convertToDatabaseValue
        // comes back as COUNTDOWN, not null.
        return databaseValue == null ? MomentType.COUNTDOWN : MomentType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(MomentType entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
