package com.briverex.ticker.util

import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarMonth
import e.e.a.LunarDate

object UnionDateUtil {
    /**
     * Brings a shifted lunar date back into range. keepDay (month or year shifts): months past 12
     * carry into years and the day is cut to the month's length. Otherwise the day overflows into
     * the following lunar months, leap months included.
     */
    fun checkLunar(year: Int, month: Int, day: Int, keepDay: Boolean): LunarDate {
        if (!keepDay) {
            val lunar = Lunar.fromYmd(year, month, 1).solar.next(day - 1).lunar
            return LunarDate(lunar.year, Math.abs(lunar.month), lunar.day, lunar.month < 0)
        }
        val y = year + Math.floorDiv(month - 1, 12)
        val m = Math.floorMod(month - 1, 12) + 1
        return LunarDate(y, m, Math.min(day, LunarMonth.fromYm(y, m).dayCount), false)
    }
}
