package com.briverex.ticker.util

import com.nlf.calendar.LunarMonth
import e.e.a.LunarConverter
import e.e.a.LunarDate

object UnionDateUtil {
    /**
     * Brings a shifted lunar date back into range. keepDay (month or year shifts): months past 12
     * carry into years and the day is cut to the month's length. Otherwise the day overflows into
     * the following lunar months, leap months included.
     */
    fun checkLunar(year: Int, month: Int, day: Int, keepDay: Boolean): LunarDate {
        if (!keepDay) return LunarConverter.toLunar(LunarConverter.toSolar(LunarDate(year, month, day, false)))
        val y = year + Math.floorDiv(month - 1, 12)
        val m = Math.floorMod(month - 1, 12) + 1
        return LunarDate(y, m, Math.min(day, LunarMonth.fromYm(y, m).dayCount), false)
    }
}
