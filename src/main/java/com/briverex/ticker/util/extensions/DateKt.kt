/*
 * Bridges Joda-Time dates with the SolarDate and LunarDate types used by LunarConverter and with
 * java.util.Calendar, and formats dates and times as text. Locale-sensitive output (the medium
 * date and the weekday name) uses LanguageManager.currentLocale, while the HH:mm time format does
 * not. Range checks build a Joda Interval, so they include the start and exclude the end.
 */
package com.briverex.ticker.util.extensions

import com.briverex.ticker.util.LanguageManager
import e.e.a.LunarConverter
import e.e.a.LunarDate
import e.e.a.SolarDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.DateTime
import org.joda.time.ReadableInstant
import org.joda.time.Interval
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import java.util.Calendar

fun DateTime.toSolar(): SolarDate {
    return SolarDate(year, monthOfYear, dayOfMonth)
}

fun DateTime.dateOnly(): DateTime {
    // Built with hour and minute set to zero in the default time zone, which drops seconds,
    // milliseconds and any zone the receiver carried.
    return DateTime(year, monthOfYear, dayOfMonth,0,0)
}

fun LocalDate.toSolar(): SolarDate {
    return SolarDate(year, monthOfYear, dayOfMonth)
}

fun LocalDate.toLunar(): LunarDate {
    return LunarConverter.toLunar(this.toSolar())
}

fun SolarDate.toLocalDate(): LocalDate {
    return LocalDate(this.year, this.month, this.day)
}

/**
 * 是否在两个日期范围内
 */
fun <T : ReadableInstant> T.isBetween(start: ReadableInstant, end: ReadableInstant): Boolean {
    // Building the Interval throws when end is before start; contains is true at start and false
    // at end.
    return Interval(start, end).contains(this)
}


fun LocalDate.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    // Calendar months are zero-based, so March (3) is set as 2; the hour, minute and second keep
    // the values from getInstance.
    calendar.set(this.year, this.monthOfYear - 1, this.dayOfMonth)
    return calendar
}

fun LocalDate.printWeek(): String {
    val formatter = DateTimeFormat.forPattern("E")
    return formatter.withLocale(LanguageManager.currentLocale).print(this)
}

/**
 * @param withWeek 最后面是否追加星期
 */
fun LocalDate.printMediumString(withWeek: Boolean = false): String {
    val sb = StringBuilder(
        DateTimeFormat.mediumDate().withLocale(LanguageManager.currentLocale).print(this)
    )
    if (withWeek) {
        sb.append(" ")
        sb.append(this.printWeek())
    }
    return sb.toString()
}

fun LocalDate.printString(dateType: Int = 0): String {
    return if (dateType == 1)
        // Type 1 prints the lunar date through its own toString; any other value gives the medium
        // solar string without a weekday.
        this.toLunar().toString()
    else
        printMediumString()
}

fun LocalTime.printHHmm(): String {
    return DateTimeFormat.forPattern("HH:mm").print(this)
}

fun <T : ReadableInstant> T.isInTomorrow(): Boolean {
    val now = DateTime.now()
    // The window runs from the next day's local midnight up to, but not including, the midnight
    // after it; at 23:00 on the 10th it covers only the 11th.
    val tomorrow = now.plusDays(1).toLocalDate().toDateTimeAtStartOfDay()
    val dayAfterTomorrow = now.plusDays(2).toLocalDate().toDateTimeAtStartOfDay()
    return Interval(tomorrow, dayAfterTomorrow).contains(this)
}
