package com.briverex.ticker.bean;

import com.briverex.ticker.api.result.UnionDate;

import org.joda.time.DateTime;

import io.objectbox.converter.PropertyConverter;

/**
 * Holds the property converters that let DateTime and UnionDate fields be stored as a Long and an
 * Integer.
 */
public class ConverterUtil {
    /**
     * Stored as epoch milliseconds.
     */
    public static class DateTimeConverter implements PropertyConverter<DateTime, Long> {
        @Override
        public DateTime convertToEntityProperty(Long databaseValue) {
            // Null maps to null in both directions, so a missing stamp is never read back as the
            // epoch.
            return databaseValue == null ? null : new DateTime(databaseValue.longValue());
        }

        @Override
        public Long convertToDatabaseValue(DateTime entityProperty) {
            return entityProperty == null ? null : entityProperty.getMillis();
        }
    }

    /**
     * Packs a UnionDate into decimal digits: (type * 2 + leap), year (4), month (2), day (2).
     */
    public static class UnionDateConverter implements PropertyConverter<UnionDate, Integer> {
        @Override
        public UnionDate convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) return null;
            int v = databaseValue;
            int flags = v / 100000000;
            return new UnionDate(v / 10000 % 10000, v / 100 % 100, v % 100, flags / 2, flags % 2 == 1);
        }

        @Override
        public Integer convertToDatabaseValue(UnionDate d) {
            if (d == null) return null;
            // For example, type 1 that is not leap, 2024-03-05: ((1*2+0)*10000+2024)*10000 + 3*100
            // + 5 = 220240305. Reading it back gives flags 2, so type 1 and not leap; year 22024 %
            // 10000 = 2024; month 3 and day 5. type*2+leap must stay at most 21 so the result fits
            // in an int.
            return ((d.getType() * 2 + (d.isLeap() ? 1 : 0)) * 10000 + d.getYear()) * 10000
                    + d.getMonthOfYear() * 100 + d.getDayOfMonth();
        }
    }
}
