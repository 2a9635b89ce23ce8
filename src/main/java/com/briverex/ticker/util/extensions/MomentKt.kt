package com.briverex.ticker.util.extensions

import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.FragmentPropertyDelegate
import com.briverex.ticker.util.printWithPattern
import e.e.a.b
import g.c.a.c_2
import g.c.a.d0
import g.c.a.t
import kotlin.math.abs

val Moment.targetTime: c_2
    get() {
        val time = this.time
        if (time == null) {
            return this.targetDate.m1()
        } else {
            return this.targetDate.W0(time)
        }
    }

/**
 * 周岁或者其他纪念
 */
fun Moment.getAnniversaryString(): String {
    // An empty string means no count to show; callers check isNotEmpty before appending it.
    if (!isAnniversary) {
        return ""
    }
    val now = t.j0()
    val targetDate = getSourceSolarDate()
    // When o(now) holds for the source date, the result is empty rather than a count.
    if (targetDate.o(now)) {
        return ""
    }
    val anniversary =
        if (this.dateType == 0) { //Solar
            //目标日期只记录年月日，选取目标日期的年和当前的年月日，计算周岁。
            val countDate = d0(targetDate.m1(), now.m1())
            // The local targetDate is the source date and shadows the property. abs keeps the
            // count non-negative in either order. isShowAnniversaryCount measures up to now,
            // otherwise up to this moment's targetDate.
            abs(if (this.isShowAnniversaryCount) countDate.l0() else d0(
                targetDate.m1(),
                this.targetDate.m1()
            ).l0())
        } else {
            //Lunar
            val lunarDate = targetDate.toLunar()
            lunarDate.h(now.year)
            val dateThisYear = b.b(lunarDate)
            val localDateThisYear = dateThisYear.toLocalDate()
            // Counting mode subtracts one when this year's converted date falls in now's year and
            // o(now) holds, so a gap of 24 years gives 23. Otherwise one is added when that date
            // is in a later year, or in now's year with v(now), so 24 gives 25.
            if (this.isShowAnniversaryCount) {
                (now.year - targetDate.year) - ((if (localDateThisYear.year == now.year && localDateThisYear.o(
                        now
                    )
                ) {
                    1
                } else {
                    0
                }))
            } else {
                ((now.year - targetDate.year) + ((if ((localDateThisYear.year > now.year) || (localDateThisYear.year == now.year && localDateThisYear.v(
                        now
                    ))
                ) {
                    1
                } else {
                    0
                })))
            }
        }
    return StringBuilder().apply {
        append(anniversary)
        // Other types get the bare number with no suffix.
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
            val anniversary = this@getTargetTimeString.getAnniversaryString()
            if (anniversary.isNotEmpty()) {
                append(anniversary).append("·")
            }
        }
        // dateType 0 is solar; any other value goes through b.e unless useSolar is set.
        if (this@getTargetTimeString.dateType == 0 || useSolar) {
            append(this@getTargetTimeString.targetDate.printMediumString())
        } else {
            append(b.e(this@getTargetTimeString.targetDate.toSolar()))
        }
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
 * Same layout as getTargetTimeString, built from sourceSolarDate instead of targetDate.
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
            append(b.e(this@getSourceDateTimeString.sourceSolarDate.toSolar()))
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
            // This return leaves the whole function, not just apply.
            return this@getProgressTimeString.getTargetTimeString(withWeek = true)
        } else {
            val startDate = start.m1()
            val endDate = this@getProgressTimeString.targetTime
            // The pair is swapped when w(endDate) holds, so the year and month checks compare the
            // ordered dates.
            val pair = if (startDate.w(endDate)) Pair(endDate, startDate) else Pair(
                startDate,
                endDate
            )
            val oldDate = pair.first
            val endLocalDate = pair.second
            val oldYear = oldDate.Y0("yyyy")
            val oldMonth = oldDate.Y0("MM")
            val oldDay = oldDate.Y0("dd")
            val endYear = endLocalDate.Y0("yyyy")
            val endMonth = endLocalDate.Y0("MM")
            val endDay = endLocalDate.Y0("dd")
            append(startDate.Y0("yyyy年MM月dd日"))
                .append(" - ")
            // Different years print the full end date and return early, so no time is appended.
            // The same year drops the year, and the same month also drops the month.
            if (oldYear != endYear) {
                return append(endDate.Y0("yyyy年MM月dd日")).toString()
            } else if (oldMonth != endMonth) {
                append(endDate.printWithPattern("MM月dd日"))
            } else {
                append(endDate.printWithPattern("dd日"))
            }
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
    return if (this.isEmpty()) {
        // Throws rather than returning null for an empty array.
        throw Exception("Empty list")
    } else {
        this[this.size.randomIndex()]
    }
}

/**
 * 默认图片处理
 */
fun <T> FragmentPropertyDelegate<T>.withMoment(moment: Moment): FragmentPropertyDelegate<T> {
    // A null or an empty image both fall back to the default picture.
    return if (moment.image.isNullOrEmpty()) {
        load(R.drawable.default_picture)
    } else {
        load(moment.image)
    }
}
