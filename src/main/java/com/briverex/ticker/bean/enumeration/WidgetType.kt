package com.briverex.ticker.bean.enumeration

import io.objectbox.converter.PropertyConverter

/**
 * Kind of home-screen widget. Stored by ordinal, so the order of the constants must not change.
 */
enum class WidgetType {
    NORMAL,
    MINI,
    LIST,
    IMAGE,
    BANNER,
    BLUR,
    REFRESH,
    REAL_TIME;

    companion object {
        fun intValueOf(type: WidgetType): Int = type.ordinal
    }

    class WidgetConverter : PropertyConverter<WidgetType, Int> {
        override fun convertToEntityProperty(databaseValue: Int?): WidgetType? =
            databaseValue?.let { values().getOrNull(it) }

        override fun convertToDatabaseValue(entityProperty: WidgetType?): Int? = entityProperty?.ordinal
    }
}
