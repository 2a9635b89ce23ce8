/*
 * Turns a Moment into a countdown or count-up phrase, as plain text or as a SpannableStringBuilder
 * whose segments can carry their own text size. buildTimingText drives the work. It first calls
 * computeDiffDays, whose signed day count picks the until, since or now template. It then calls
 * formatCountdown, which renders the span from buildPeriod with labels taken from unitLabels.
 * Finally it fills the @-placeholders and parses the result as HTML into spans. timeAnchor, read
 * from the moment's target time on setMoment, is the shared reference point, and getPauseAt
 * supplies the other end. For a repeating moment whose target has passed, computeDiffDays moves
 * the moment's date forward, resets timeAnchor and computes the count again.
 */
package com.briverex.ticker.util

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.SparseArray
import androidx.annotation.StringRes
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.enumeration.CountdownFormatType
import com.briverex.ticker.config.AlertService
import com.briverex.ticker.config.MomentManager
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.extensions.toLocalDate
import com.briverex.ticker.util.extensions.toLunar
import org.joda.time.MutablePeriod
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Seconds
import org.joda.time.Weeks
import org.joda.time.Years
import org.joda.time.Minutes
import org.joda.time.Months
import kotlin.math.abs
import kotlin.math.ceil

/**
 * setMoment and the until, since and now templates must all be set before getText or
 * getTimingText, because they are lateinit and any of them may be chosen.
 */
class CountdownTextFormatter(val context: Context) {

    companion object {
        /**
         * This flag is shared by every instance. It is read only in formatCountdown, where it
         * shifts the day figure by one.
         */
        var countUp = false
    }

    private lateinit var moment: Moment
    private lateinit var untilTemplate: String
    private lateinit var sinceTemplate: String
    private lateinit var nowTemplate: String
    /**
     * These are keys into unitLabels. weekKey never gets a label, and no shown code looks it up,
     * because buildPeriod folds weeks into days.
     */
    private val todayKey = -1
    private val yearKey = 0
    private val monthKey = 1
    private val weekKey = 2
    private val dayKey = 3
    private val hourKey = 4
    private val minuteKey = 5
    private val secondKey = 6
    /**
     * init fills this with the full labels, and applyShortUnits overwrites them with the short
     * ones when called with true.
     */
    private val unitLabels: SparseArray<String> = SparseArray()
    /**
     * This defaults to true unless the app runs in a Chinese locale. When it is true,
     * formatCountdown drops the smaller calendar units.
     */
    private var abbreviateUnits: Boolean = !MyApplication.isChineseLocale
    private val resources: Resources = context.resources
    private var titleSize: Int = -1
    private var descriptionSize: Int = 0
    /**
     * When false, numbers are appended without their unit label, both for days and for the single
     * hour, minute or second figure.
     */
    private var appendDayUnit: Boolean = true

    init {
        unitLabels.put(todayKey, context.getString(R.string.count_unit_today))
        unitLabels.put(yearKey, context.getString(R.string.count_unit_year))
        unitLabels.put(monthKey, context.getString(R.string.count_unit_month))
        unitLabels.put(dayKey, context.getString(R.string.count_unit_day))
        unitLabels.put(hourKey, context.getString(R.string.count_unit_hours))
        unitLabels.put(minuteKey, context.getString(R.string.count_unit_minute))
        unitLabels.put(secondKey, context.getString(R.string.count_unit_second))
    }
    /**
     * This placeholder is replaced by the moment's target time as soon as setMoment runs.
     */
    private var timeAnchor = DateTime()

    /**
     * computeDiffDays runs first, so a passed repeating moment is rolled forward before the caller
     * sees it.
     */
    fun getMoment(): Moment {
        computeDiffDays()
        return moment
    }

    private var shortUnits = false

    fun setMoment(moment: Moment): CountdownTextFormatter {
        this.moment = moment
        refreshTimeAnchor()
        return this
    }

    /**
     * This only decides whether a rolled-forward moment is flagged and passed to MomentManager and
     * AlertService. solarDate and updateAt change either way.
     */
    private var updateEnabled = true

    fun isUpdateEnabled(): Boolean {
        return updateEnabled
    }

    fun setUpdateEnabled(isEnable: Boolean) {
        this.updateEnabled = isEnable
    }

    fun setSinceTemplate(template: String): CountdownTextFormatter {
        this.sinceTemplate = template
        return this
    }

    fun setTitleSize(textSize: Int): CountdownTextFormatter {
        this.titleSize = textSize
        return this
    }

    fun setUntilTemplateRes(@StringRes id: Int): CountdownTextFormatter {
        setUntilTemplate(resources.getString(id))
        return this
    }

    fun setUntilTemplate(template: String): CountdownTextFormatter {
        this.untilTemplate = template
        return this
    }

    fun setAppendDayUnit(append: Boolean): CountdownTextFormatter {
        this.appendDayUnit = append
        return this
    }

    /**
     * Every call recomputes from the current time and may roll the moment forward again.
     */
    fun getText(): SpannableStringBuilder {
        return buildTimingText()
    }

    fun getTimingText(): String {
        return buildTimingText().toString()
    }

    fun setShortUnits(shortUnits: Boolean): CountdownTextFormatter {
        this.applyShortUnits(shortUnits)
        return this
    }

    fun setAbbreviateUnits(abbreviate: Boolean): CountdownTextFormatter {
        abbreviateUnits = abbreviate
        return this
    }

    fun setNowTemplateRes(@StringRes id: Int): CountdownTextFormatter {
        return setNowTemplate(resources.getString(id))
    }

    fun setNowTemplate(template: String): CountdownTextFormatter {
        nowTemplate = template
        return this
    }

    fun setSinceTemplateRes(@StringRes id: Int): CountdownTextFormatter {
        return setSinceTemplate(resources.getString(id))
    }

    fun setDescriptionSize(textSize: Int): CountdownTextFormatter {
        descriptionSize = textSize
        return this
    }

    /**
     * Used when the day count is 0. A date-only moment with p.minutes > 0 reads as today. Otherwise
     * the largest non-zero of hours and minutes is shown, falling back to seconds even when that
     * is 0.
     */
    private fun formatDaysOnly(): String {
        val pauseAt = getPauseAt()
        if (moment.time == null) {
            // A positive count means timeAnchor lies before pauseAt.
            val p = Minutes.minutesBetween(timeAnchor, pauseAt)
            if(p.minutes > 0) {
                return resources.getString(R.string.count_unit_today)
            }
        }
        val period = buildPeriod()
        // abs is needed because the s format returns a signed seconds period, while the other
        // formats order their endpoints.
        val hour = abs(period.hours)
        val string: String
        string = if(hour > 0) {
            hour.toString() + unitLabels[hourKey]
        } else{
            val minute = abs(period.minutes)
            if(minute > 0) {
                minute.toString() + unitLabels[minuteKey]
            } else{
                abs(period.seconds).toString() + unitLabels[secondKey]
            }
        }
        return string
    }

    private fun formatCountdown(): String {
        // This day count can roll a repeating moment forward, so it must run before buildPeriod,
        // which reads the refreshed timeAnchor.
        val days = computeDiffDays()
        if(days == 0) {
            return formatDaysOnly()
        }

        val period = buildPeriod()
        val stringBuilder = StringBuilder("")
        val largestUnitOnlyTypes = arrayOf(
            CountdownFormatType.ms,
            CountdownFormatType.s,
            CountdownFormatType.Hms
        )
        // For these types the output is just the absolute day count. For example, with Hms and
        // days = 3, buildPeriod gives hours = 72, but days is then set back to 3. Because days is
        // non-zero, the hour, minute and second branch below is skipped.
        if (largestUnitOnlyTypes.asList().contains(moment.countdownFormatType)) { // 如果包含在 largestUnitOnlyTypes ，只显示到最大单位，其他置零
            period.setYears(0)
            period.setMonths(0)
            period.setDays(days)
        }else if(abbreviateUnits) {
            when (moment.countdownFormatType) { // 不完整的情况下需要砍概念单位信息
                CountdownFormatType.YDHms,
                CountdownFormatType.DHms -> {
                    period.setYears(0)
                    period.setMonths(0)
                    period.setDays(days)
                }
                else -> {
                    if (period.years != 0) { // 如果有年
                        period.setMonths(0)
                        period.setDays(0)
                    } else if (period.months != 0) { // 如果有月
                        period.setDays(0)
                    } else if (period.days != 0) { // 如果有天
                        period.setDays(days)
                    }
                }
            }
        }
        // Without abbreviation, every non-zero calendar unit is shown in turn, so 1 year 2 months
        // 5 days reads as all three.
        if (period.years != 0) {
            stringBuilder.append(Math.abs(period.years)).append(unitLabels[yearKey])
        }
        if (period.months != 0) {
            stringBuilder.append(Math.abs(period.months)).append(unitLabels[monthKey])
        }
        if(period.days != 0) {
            // With countUp on and hours or minutes left over, the day figure is moved by one. The
            // direction depends on timeAnchor.isAfter(pauseAt).
            if(countUp && (period.hours > 0 || period.minutes > 0)) {
                if(timeAnchor.isAfter(getPauseAt())){
                    period.setDays(period.days + 1)
                }else{
                    period.setDays(period.days - 1)
                }
            }
            stringBuilder.append(Math.abs(period.days))
                    .also { if(appendDayUnit) stringBuilder.append(unitLabels[dayKey]) }
        }

        @Suppress("LocalVariableName")
        if (period.days == 0 && period.years == 0 && period.months == 0) {
            val timeUnits = intArrayOf(period.hours, period.minutes, period.seconds)
            val unitKeys = intArrayOf(hourKey, minuteKey, secondKey)
            // The loop stops after the first non-zero unit, so 2 hours 30 minutes reads as 2
            // hours.
            for ((i, timeUnit) in timeUnits.withIndex()) {
                if (timeUnit != 0) {
                    stringBuilder.append(Math.abs(timeUnit))
                            .also { if(appendDayUnit) stringBuilder.append(unitLabels[unitKeys[i]]) }
                    break
                }
            }
        }
        return stringBuilder.toString()
    }

    // 获取倒数日相差天数
    private fun computeDiffDays(): Int {
        val pauseAt: DateTime = getPauseAt()

        // This is positive when the target lies after pauseAt. Only whole 24-hour spans count, so
        // a target 20 hours away on the next calendar day gives 0 here.
        var diffDays = Days.daysBetween(pauseAt, timeAnchor).days
        // A zero day count on another calendar day is forced to 1 or -1 by the sign of p.seconds, so
        // only the anchor's own day reads as 0.
        if(diffDays == 0 && !timeAnchor.isToday()){
            val p = Seconds.secondsBetween(pauseAt, timeAnchor)
            diffDays = if(p.seconds >0) 1 else -1
        }
        val period = moment.periodType
        if(period != Moment.PERIOD_NONE) {
            // 判断是否过去，过去且刷新，刷新日期、刷新时间，重新计算
            if(pauseAt.isAfter(timeAnchor) && shouldShowPeriod()){
                var nextCycleDateSolar = timeAnchor.toLocalDate()
                val cycleDays = when(period) {
                    // Whole cycles are counted, with a minimum of 1. A target 2 years and 3 months
                    // ago moves forward 2 years. That date is still behind pauseAt, so the
                    // recursive call below rolls it one more year.
                    Moment.PERIOD_YEAR -> Years.yearsBetween(timeAnchor, pauseAt).years.let {
                        if(it < 1) {
                            1
                        } else {
                            it
                        }
                    }
                    Moment.PERIOD_MONTH -> Months.monthsBetween(timeAnchor, pauseAt).months.let {
                        if(it < 1) {
                            1
                        } else {
                            it
                        }
                    }
                    Moment.PERIOD_WEEK -> Weeks.weeksBetween(timeAnchor, pauseAt).weeks.let {
                        if(it < 1) {
                            1
                        } else {
                            it
                        }
                    }
                    else -> {
                        // With a 7-day cycle and a gap of 10 days, the result is ceil(10/7) * 7 =
                        // 14 days. A gap of 5 days gives one cycle of 7.
                        val diff = Math.abs(Days.daysBetween(timeAnchor, pauseAt).days)
                        var cycleDays0 = if(diff > period) {
                            ceil(diff.toDouble() / period).toInt() * period
                        } else {
                            period
                        }
                        if(cycleDays0 < 1) { cycleDays0 = 1 }
                        cycleDays0
                    }
                }
                val d = moment.targetDate

                // The lunar fields come from moment.targetDate, not from timeAnchor. Weekly
                // repeats still add solar days to the anchor's date.
                if(moment.dateType == 1){ // 阴历日期的统一在阴历上修改日期
                    val l = d.toLunar()
                    var newLunar = d.toLunar()
                    if(period == Moment.PERIOD_WEEK) {
                        nextCycleDateSolar = nextCycleDateSolar.plusDays(cycleDays * 7)
                    } else {
                        if(period == Moment.PERIOD_MONTH) {
                            newLunar = UnionDateUtil.checkLunar(l.year, l.month + cycleDays, l.day, true)
                        } else if(period == Moment.PERIOD_YEAR) {
                            newLunar = UnionDateUtil.checkLunar(l.year + cycleDays, l.month, l.day, true)
                        } else if(period > 0) {
                            // A day-count period shifts the lunar day and passes false to
                            // checkLunar, where month and year shifts pass true.
                            newLunar = UnionDateUtil.checkLunar(l.year, l.month, l.day + cycleDays, false)
                        }
                        nextCycleDateSolar = e.e.a.LunarConverter.toSolar(newLunar).toLocalDate()
                    }
                }else{
                    nextCycleDateSolar = when(period){
                        Moment.PERIOD_WEEK -> {
                            nextCycleDateSolar.plusDays(cycleDays * 7)
                        }
                        Moment.PERIOD_MONTH -> {
                            nextCycleDateSolar.plusMonths(cycleDays)
                        }
                        Moment.PERIOD_YEAR -> {
                            nextCycleDateSolar.plusYears(cycleDays)
                        }
                        else -> {
                            if(period > 0) nextCycleDateSolar.plusDays(cycleDays) else nextCycleDateSolar
                        }
                    }
                }
                // The new date is written onto the moment whether or not updateEnabled is set.
                moment.solarDate = nextCycleDateSolar
                moment.setUpdateAt(DateTime())
                if(updateEnabled) {
                    moment.isNeedUpdate = true
                    MomentManager.addMoment(moment)
                    AlertService.reschedule(moment)
                }
                // timeAnchor is re-read from the updated moment, and the count is redone. The
                // nested call rolls the moment again if the new date is still behind pauseAt.
                refreshTimeAnchor()
                diffDays = computeDiffDays()
                if(diffDays < 0) {
                    diffDays = computeDiffDays()
                }
            }
        }else{
            // Moments without a repeat period that are set to auto-delete are removed once their
            // anchor is in the past. The day count is still returned.
            if (moment.isAutoDelete && timeAnchor.isBeforeNow()) {
                MomentManager.deleteMoment(context, moment)
            }
        }
        return diffDays
    }

    /**
     * When the moment has no pause time, the current time is used, so a paused moment keeps a
     * frozen count.
     */
    private fun getPauseAt(): DateTime {
        var pauseAt: DateTime? = moment.pauseAt
        if (pauseAt == null) {
            pauseAt = DateTime.now()
        }
        return pauseAt
    }


    /**
     * Birthdays and anniversaries roll forward only while their anniversary count is hidden. Other
     * types roll forward whenever they have a period type.
     */
    private fun shouldShowPeriod(): Boolean {
        if (moment.type != MomentType.BIRTHDAY && moment.type != MomentType.ANNIVERSARY) {
            return moment.periodType != Moment.PERIOD_NONE
        }
        return !moment.isShowAnniversaryCount
    }


    /**
     * Each divisor in turn splits off a quotient, and non-zero quotients are appended with the
     * unit at the same index, so units must be at least as long as divide. For diff = 3700 and
     * divide = [3600, 60], this appends 1 and then 1, because the remainder is 3700 % 3600 = 100.
     */
    private fun appendUnits(stringBuilder: StringBuilder, diff: Long, divide: LongArray, units: Array<String>) {

        var remainder = diff

        for (i in divide.indices) {
            val division = remainder / divide[i]
            if (division > 0) {
                stringBuilder.append(division)
                stringBuilder.append(units[i])
            }
            remainder = diff % divide[i]
        }
    }
    private fun buildTimingText(): SpannableStringBuilder {
        val days: Int = computeDiffDays()
        // A zero day count uses nowTemplate only when both the isExactDate and isToday checks on
        // timeAnchor hold. Otherwise the template follows whether the anchor is already past.
        var template = if (days == 0) {
            when {
                timeAnchor.isExactDate() && timeAnchor.isToday() -> nowTemplate
                timeAnchor.isBeforeNow() -> sinceTemplate
                else -> untilTemplate
            }
        } else (if(days < 0) {
            sinceTemplate
        } else {
            untilTemplate
        })
        val time = formatCountdown()
        if(days < 31 && days > -1){
            // For day counts from 0 to 30, the R.string.still text is used as a regex pattern and
            // replaced with the R.string.only text. Regex characters in either resource therefore
            // take effect.
            template = Regex(resources.getString(R.string.still)).replace(template, resources.getString(R.string.only))
        }
        // The name and note are escaped so that a $ or \ in user text is inserted literally.
        template = Regex("@name").replace(template, Regex.escapeReplacement(moment.name))
        val note = if (moment.note == null || moment.note.isEmpty()) "" else moment.note
        template = Regex("@note").replace(template, Regex.escapeReplacement(note))
        template = Regex("@countdown").replace(template, time)
        template = Regex("@titleSize").replace(template, titleSize.toString())
        template = Regex("@descriptionSize").replace(template, descriptionSize.toString())

        // Only direct element children of the body are read. A br becomes a newline, a font
        // becomes its text, and other tags and bare text between tags are dropped.
        val document = org.jsoup.parser.Parser.htmlParser().parseInput(template, "")
        val childNodes = document.body().children()
        val builder = SpannableStringBuilder()
        for (node in childNodes) {
            val nodeName = node.tag().name
            when (nodeName){
                "br" -> {
                    builder.append("\n")
                }
                "font" -> {
                    var text = node.text()
                    var size = -1
                    val sizeAttr = node.attr("size")
                    val maxLength = node.attr("maxLength")
                    // If size does not parse, it stays -1 and no span is added. If truncation
                    // throws after size is set, the full text still gets the span.
                    if(!(sizeAttr == null || sizeAttr.isEmpty())){
                        try{
                            size = sizeAttr!!.toInt()
                            if (!TextUtils.isEmpty(maxLength)) {
                                val maxLen = maxLength.toInt()
                                // Wide characters count twice toward maxLength. Text of 10
                                // characters with 2 wide ones and maxLength 8 gives 12 > 8, so
                                // points = 2 and end = 6, leaving 6 characters plus "...".
                                val wideChars = StringUtils.countWideChars(text)
                                if (text.length + wideChars > maxLen) {
                                    var points = 4
                                    if(wideChars < 4){
                                        points = wideChars
                                    }
                                    var end = maxLen - points
                                    if (end < 0) {
                                        end = 0
                                    }
                                    text = text.substring(0, end) + "..."
                                }
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                    }
                    builder.append(text)
                    if(size != -1) {
                        // The span covers only the text just appended, and the size is read as dip
                        // because the second argument is true.
                        builder.setSpan(
                            AbsoluteSizeSpan(size, true),
                            builder.length - text.length, builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                else -> {

                }
            }


        }
        // One trailing newline is removed, so a template ending in br does not leave a blank line.
        if(builder.endsWith("\n", true)){
            builder.delete(builder.length - 1, builder.length)
        }

        return builder
    }

    /**
     * Because unitLabels is changed in place, later calls to formatCountdown and formatDaysOnly
     * use the short labels.
     */
    private fun applyShortUnits(shortUnits: Boolean) {
        this.shortUnits = shortUnits
        if (shortUnits) {
            unitLabels.put(todayKey, context.getString(R.string.count_short_unit_today))
            unitLabels.put(yearKey, context.getString(R.string.count_short_unit_year))
            unitLabels.put(monthKey, context.getString(R.string.count_short_unit_month))
            unitLabels.put(dayKey, context.getString(R.string.count_short_unit_day))
            unitLabels.put(hourKey, context.getString(R.string.count_short_unit_hours))
            unitLabels.put(minuteKey, context.getString(R.string.count_short_unit_minute))
            unitLabels.put(secondKey, context.getString(R.string.count_short_unit_second))
        }
    }

    private fun refreshTimeAnchor() {
        timeAnchor = moment.targetTime
    }

    /**
     * The endpoints are ordered from earlier to later, so the fields of the Joda period start out
     * non-negative. The format type then reshapes them.
     */
    fun buildPeriod(): MutablePeriod {
        val pauseAt = getPauseAt()
        // millis is read only by the s branch, which builds its own period.
        val millis = pauseAt.millis

        var period: MutablePeriod
        if(pauseAt < timeAnchor) {
            period = MutablePeriod(pauseAt, timeAnchor)
        } else {
            period = MutablePeriod(timeAnchor, pauseAt)
        }

        // Weeks are folded into days at 7 per week: 2 weeks and 3 days give 17 days.
        if (period.weeks != 0) {
            period.setDays(period.days + (period.weeks * 7))
        }
        period.setWeeks(0)

        when (moment.countdownFormatType) {
            CountdownFormatType.YDHms -> {
                // When months are present, they are dropped and the days are recounted from
                // pauseAt shifted by the whole years to timeAnchor. For 1 year 2 months 3 days,
                // this keeps 1 year and about 64 days. The sign of that day count follows the
                // direction.
                if (abs(period.months) > 0) {
                    period.setMonths(0)
                    period.setDays(
                        Days.daysBetween(
                            if (timeAnchor.isBefore(pauseAt)) {
                                pauseAt.minusYears(period.years)
                            } else {
                                pauseAt.plusYears(period.years)
                            },
                            timeAnchor
                        ).days
                    )
                }
            }
            // Days become the signed total of calendar days from pauseAt to timeAnchor, which is
            // negative once the target has passed. The hours, minutes and seconds are kept.
            CountdownFormatType.DHms -> {
                period.setYears(0)
                period.setMonths(0)
                val daysBetween = Days.daysBetween(
                    pauseAt,
                    timeAnchor
                )
                period.setDays(daysBetween.days)
            }
            // All calendar units collapse into total hours, so 2 days 5 hours becomes 53 hours.
            CountdownFormatType.Hms -> {
                period.setYears(0)
                period.setMonths(0)
                period.setDays(0)
                period.setHours(
                    abs(
                        Hours.hoursBetween(timeAnchor, pauseAt).hours
                    )
                )
            }
            // Everything collapses into total minutes, so 1 hour 15 minutes becomes 75 minutes.
            CountdownFormatType.ms -> {
                period.setYears(0)
                period.setMonths(0)
                period.setDays(0)
                period.setHours(0)
                period.setMinutes(
                    abs(
                        Minutes.minutesBetween(timeAnchor, pauseAt).minutes
                    )
                )
            }
            CountdownFormatType.s -> {
                // This returns signed seconds, timeAnchor minus pauseAt, which is positive while
                // the target is ahead. It skips the shared return below.
                return Period.seconds(((timeAnchor.millis - millis) / 1000).toInt()).toMutablePeriod()
            }
            else -> {
            }
        }
        return period
    }
}
