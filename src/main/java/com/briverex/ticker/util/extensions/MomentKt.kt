/*
 * Derives display text for a Moment: its target instant, an age or anniversary count, target and
 * source date strings, and a start–end range for time-progress entries. getAnniversaryString
 * supplies the optional prefix of both date-string builders, and getProgressTimeString falls back
 * to getTargetTimeString for other types. Solar moments are formatted through the date helpers and
 * lunar ones through LunarConverter, with an optional time of day appended as HH:mm. It also holds
 * a random array pick and the default-picture choice for Glide loads.
 */
@file:JvmName("MomentKt")

package com.briverex.ticker.util.extensions

import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.GlideRequest
import com.briverex.ticker.util.print
import e.e.a.LunarConverter
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.LocalDate
import kotlin.math.abs

val Moment.targetTime: DateTime
    get() {
        // A null time means the target is local midnight of targetDate; otherwise the date and
        // time are combined in the default zone.
        val time = this.time
        if (time == null) {
            return this.targetDate.toDateTimeAtStartOfDay()
        } else {
            return this.targetDate.toDateTime(time)
        }
    }

/**
 * 周岁或者其他纪念
 */
fun Moment.getAnniversaryString(): String {
    // Non-anniversary moments yield the empty string, which both date-string builders treat as no
    // prefix.
    if (!isAnniversary) {
        return ""
    }
    val now = LocalDate.now()
    val targetDate = getSourceSolarDate()
    // When isAfter(now) holds for the source date, the result is empty rather than a count.
    if (targetDate.isAfter(now)) {
        return ""
    }
    val anniversary =
        if (this.dateType == 0) { //Solar
            //目标日期只记录年月日，选取目标日期的年和当前的年月日，计算周岁。
            val countDate = Period(targetDate.toDateTimeAtStartOfDay(), now.toDateTimeAtStartOfDay())
            // Counting mode takes full years from the source date to today, so 2000-05-10 to
            // 2024-05-09 gives 23. Otherwise it takes full years from the source date to
            // targetDate. abs turns a negative period positive.
            abs(if (this.isShowAnniversaryCount) countDate.years else Period(
                targetDate.toDateTimeAtStartOfDay(),
                this.targetDate.toDateTimeAtStartOfDay()
            ).years)
        } else {
            //Lunar
            val lunarDate = targetDate.toLunar()
            // The lunar month and day are kept and the year is moved to now's year, then converted
            // back to find this year's solar occurrence. That occurrence can fall in the next
            // solar year.
            lunarDate.year = now.year
            val dateThisYear = LunarConverter.toSolar(lunarDate)
            val localDateThisYear = dateThisYear.toLocalDate()
            // Counting mode subtracts one when this year's converted date falls in now's year and
            // isAfter(now) holds, so a gap of 24 years gives 23. Otherwise one is added when that date
            // is in a later year, or in now's year with isBefore(now), so 24 gives 25.
            if (this.isShowAnniversaryCount) {
                (now.year - targetDate.year) - ((if (localDateThisYear.year == now.year && localDateThisYear.isAfter(
                        now
                    )
                ) {
                    1
                } else {
                    0
                }))
            } else {
                ((now.year - targetDate.year) + ((if ((localDateThisYear.year > now.year) || (localDateThisYear.year == now.year && localDateThisYear.isBefore(
                        now
                    ))
                ) {
                    1
                } else {
                    0
                })))
            }
        }
    // BIRTHDAY gets the age suffix, ANNIVERSARY gets the years suffix, and any other type shows
    // just the number.
    return StringBuilder().apply {
        append(anniversary)
        if (this@getAnniversaryString.type == MomentType.BIRTHDAY) {
            append("周岁")
        } else if (this@getAnniversaryString.type == MomentType.ANNIVERSARY) {
            append("周年")
        }
    }.toString()
}

/**
 * 倒计时、计时
 */
fun Moment.getTargetTimeString(
    withWeek: Boolean = false,
    useSolar: Boolean = false,
    withAnniversary: Boolean = false,
): String {
    return StringBuilder().apply {
        if (withAnniversary) {
            // The count and a middle dot are prefixed only when the count text is non-empty.
            val anniversary = this@getTargetTimeString.getAnniversaryString()
            if (anniversary.isNotEmpty()) {
                append(anniversary).append("·")
            }
        }
        // dateType 0 is solar; any other value goes through LunarConverter.toLunar unless useSolar is set.
        if (this@getTargetTimeString.dateType == 0 || useSolar) {
            append(this@getTargetTimeString.targetDate.printMediumString())
        } else {
            // The lunar date is appended through its toString.
            append(LunarConverter.toLunar(this@getTargetTimeString.targetDate.toSolar()))
        }
        // The time and then the weekday each follow a single space.
        if (this@getTargetTimeString.time != null) {
            append(" ")
            append(this@getTargetTimeString.time.printHHmm())
        }
        if (withWeek) {
            append(" ")
            append(this@getTargetTimeString.targetDate.printWeek())
        }
    }.toString()
}

/**
 * Same layout as getTargetTimeString, but the date and weekday come from sourceSolarDate instead
 * of targetDate; the time of day still comes from time.
 */
fun Moment.getSourceDateTimeString(
    withWeek: Boolean = false,
    useSolar: Boolean = false,
    withAnniversary: Boolean = false,
): String {
    return StringBuilder().apply {
        if (withAnniversary) {
            val anniversary = this@getSourceDateTimeString.getAnniversaryString()
            if (anniversary.isNotEmpty()) {
                append(anniversary).append("·")
            }
        }
        if (this@getSourceDateTimeString.dateType == 0 || useSolar) {
            append(this@getSourceDateTimeString.sourceSolarDate.printMediumString())
        } else {
            append(LunarConverter.toLunar(this@getSourceDateTimeString.sourceSolarDate.toSolar()))
        }
        if (this@getSourceDateTimeString.time != null) {
            append(" ")
            append(this@getSourceDateTimeString.time.printHHmm())
        }
        if (withWeek) {
            append(" ")
            append(this@getSourceDateTimeString.sourceSolarDate.printWeek())
        }
    }.toString()
}

fun Moment.getProgressTimeString(): String {
    return StringBuilder().apply {
        val start = this@getProgressTimeString.startDate
        if (this@getProgressTimeString.type != MomentType.TIME_PROGRESS || start == null) {
            // This return exits getProgressTimeString from inside apply, so other types or a
            // missing start date give the target string with the weekday.
            return this@getProgressTimeString.getTargetTimeString(withWeek = true)
        } else {
            val startDate = start.toDateTimeAtStartOfDay()
            val endDate = this@getProgressTimeString.targetTime
            // The pair is swapped when isAfter(endDate) holds, so the year and month checks compare the
            // ordered dates.
            val pair = if (startDate.isAfter(endDate)) Pair(endDate, startDate) else Pair(
                startDate,
                endDate
            )
            val earlierDate = pair.first
            val laterDate = pair.second
            val oldYear = earlierDate.toString("yyyy")
            val oldMonth = earlierDate.toString("MM")
            val oldDay = earlierDate.toString("dd")
            val endYear = laterDate.toString("yyyy")
            val endMonth = laterDate.toString("MM")
            val endDay = laterDate.toString("dd")
            // The printed pair is always startDate then endDate in their original order; only the
            // year and month comparisons use the ordered dates.
            append(startDate.toString("yyyy年MM月dd日"))
                .append(" - ")
            if (oldYear != endYear) {
                // When the years differ, the full end date is printed and the function returns at
                // once, so no time is appended; 2023-12-30 to 2024-01-02 prints both dates in
                // full.
                return append(endDate.toString("yyyy年MM月dd日")).toString()
            } else if (oldMonth != endMonth) {
                // In the same year but a different month, only the month and day are printed:
                // 2024-03-05 to 2024-04-10 gives 2024年03月05日 - 04月10日.
                append(endDate.print("MM月dd日"))
            } else {
                // In the same month, only the end day is printed.
                append(endDate.print("dd日"))
            }
            // The time is reached only in the same-year cases, since the year-change case has
            // already returned.
            this@getProgressTimeString.time?.let {
                append(" ")
                append(it.printHHmm())
            }
        }
    }.toString()
}


/**
 * 随机选取一项
 */
fun <T> Array<T>.random(): T {
    // Throws on an empty array; otherwise each index is drawn through randomIndex.
    return if (this.isEmpty()) {
        throw Exception("Empty list")
    } else {
        this[this.size.randomIndex()]
    }
}

/**
 * 默认图片处理
 */
fun <T> GlideRequest<T>.withMoment(moment: Moment): GlideRequest<T> {
    // A null or empty image path loads the bundled default picture resource.
    return if (moment.image.isNullOrEmpty()) {
        load(R.drawable.default_picture)
    } else {
        load(moment.image)
    }
}
