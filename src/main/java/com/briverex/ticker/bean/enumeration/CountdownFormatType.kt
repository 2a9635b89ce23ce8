/*
 * Defines the countdown display formats, each with a fixed integer id. Companion helpers map
 * between ids and constants and step to the next format in a fixed cycle. A nested ObjectBox
 * converter stores each format as its id.
 */
package com.briverex.ticker.bean.enumeration

import io.objectbox.converter.PropertyConverter

enum class CountdownFormatType(val id: Int) {
    YDHms(0),
    DHms(1),
    YMDHms(2),
    Hms(3),
    ms(4),
    s(5);

    companion object {
        /**
         * Returns the same number as id for every constant; YMDHms is reached only through the
         * else branch, which gives 2.
         */
        fun intValueOf(countdownFormatType: CountdownFormatType): Int {
            return when (countdownFormatType) {
                YDHms -> {
                    0
                }
                DHms -> {
                    1
                }
                Hms -> {
                    3
                }
                ms -> {
                    4
                }
                s -> {
                    5
                }
                else -> {
                    2
                }
            }
        }

        /**
         * Any number outside 1 to 5, negatives included, falls back to YDHms, so an unknown value
         * never throws.
         */
        fun valueOf(type: Int): CountdownFormatType {
            return when (type) {
                1 -> {
                    DHms
                }
                2 -> {
                    YMDHms
                }
                3 -> {
                    Hms
                }
                4 -> {
                    ms
                }
                5 -> {
                    s
                }
                else -> {
                    YDHms
                }
            }
        }

        fun nextType(type: CountdownFormatType): CountdownFormatType {
            // Wraps modulo 6, so the six constants cycle in id order; for example s has id 5, (5 +
            // 1) % 6 is 0, and the result is YDHms.
            val nextTypeValue = (type.id + 1) % 6
            return valueOf(nextTypeValue)
        }
    }

    class CountdownFormatConverter : PropertyConverter<CountdownFormatType, Int> {
        override fun convertToEntityProperty(databaseValue: Int?): CountdownFormatType {
            // Null or unmatched stored ids both read back as YDHms, and a null entity value is
            // written as YDHms's id 0.
            if (databaseValue == null) return YDHms
            return values().find { it.id == databaseValue } ?: YDHms
        }

        override fun convertToDatabaseValue(entityProperty: CountdownFormatType?): Int? {
            return (entityProperty ?: YDHms).id
        }

    }
}
