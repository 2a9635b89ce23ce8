package com.briverex.ticker.util.extensions

import com.briverex.ticker.util.LanguageManager
import e.e.a.b
import e.e.a.d_2
import g.c.a.a1.a
import g.c.a.c_2
import g.c.a.l0
import g.c.a.r
import g.c.a.t
import g.c.a.v
import java.util.Calendar

fun c_2.toSolar(): d_2 {
    return d_2(year, monthOfYear, dayOfMonth)
}

fun c_2.dateOnly(): c_2 {
    return c_2(year, monthOfYear, dayOfMonth,0,0)
}

fun t.toSolar(): d_2 {
    return d_2(year, monthOfYear, dayOfMonth)
}

fun t.toLunar(): e.e.a.a {
    return b.e(this.toSolar())
}

fun d_2.toLocalDate(): t {
    return t(this.c, this.b, this.a)
}

/**
 * 是否在两个日期范围内
 */
fun <T : l0> T.isBetween(start: l0, end: l0): Boolean {
    return r(start, end).o(this)
}


fun t.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    // Calendar months are zero-based, hence minus one. Time-of-day fields keep the current time
    // from getInstance.
    calendar.set(this.year, this.monthOfYear - 1, this.dayOfMonth)
    return calendar
}

fun t.printWeek(): String {
    val formatter = a.f("E")
    // Output follows LanguageManager.currentLocale, not the system default.
    return formatter.P(LanguageManager.currentLocale).w(this)
}

/**
 * @param withWeek 最后面是否追加星期
 */
fun t.printMediumString(withWeek: Boolean = false): String {
    val sb = StringBuilder(
        a.o().P(LanguageManager.currentLocale).w(this)
    )
    if (withWeek) {
        sb.append(" ")
        sb.append(this.printWeek())
    }
    return sb.toString()
}

fun t.printString(dateType: Int = 0): String {
    // Only dateType 1 prints the lunar form; every other value prints the medium solar string.
    return if (dateType == 1)
        this.toLunar().toString()
    else
        printMediumString()
}

fun v.printHHmm(): String {
    // Unlike printWeek, no locale is applied here.
    return a.f("HH:mm").w(this)
}

fun <T : l0> T.isInTomorrow(): Boolean {
    val now = c_2.W0()
    val tommorrow = now.u1(1).I1().m1()
    val afterTommorrow = now.u1(2).I1().m1()
    return r(tommorrow, afterTommorrow).o(this)
}
