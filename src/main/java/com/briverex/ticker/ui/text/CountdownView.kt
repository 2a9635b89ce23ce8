/*
 * Renders a live countdown or elapsed-time readout for a Moment as year, month, day, hour, minute
 * and second rows, each an animated EvaporateTextView number beside a unit label. The view
 * inflates one of two layouts, chosen by language at construction or by the switch methods, and
 * bindViews copies that layout's children into the fields every other method reads. A Runnable on
 * a main-looper Handler reposts itself, asks the CountdownTextFormatter for a period and feeds it
 * to the rows. startUpdates, stopUpdates and setVisibility start and stop that loop.
 */
package com.briverex.ticker.ui.text

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.LanguageManager
import com.briverex.ticker.util.absInt
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.extensions.visible

class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var countdownRootView: View
    private lateinit var prefixTextView: TextView

    private lateinit var evaporateYears: EvaporateTextView
    private lateinit var evaporateMonths: EvaporateTextView
    private lateinit var evaporateDays: EvaporateTextView
    private lateinit var evaporateHours: EvaporateTextView
    private lateinit var evaporateMinutes: EvaporateTextView
    private lateinit var evaporateSeconds: EvaporateTextView

    private lateinit var unitYear: TextView
    private lateinit var unitMonth: TextView
    private lateinit var unitDays: TextView
    private lateinit var unitHours: TextView
    private lateinit var unitMinutes: TextView
    private lateinit var unitSeconds: TextView

    /**
     * Groups the number and unit views so setTextSizes, setTextColor and setUnitMargins can treat
     * them in bulk; rebuilt on every bindViews call, so they follow the current layout.
     */
    private lateinit var numberViews: Array<EvaporateTextView>
    private lateinit var unitViews: Array<TextView>

    private lateinit var linearSeconds: LinearLayout
    private lateinit var linearMinutes: LinearLayout
    private lateinit var linearHours: LinearLayout
    private lateinit var linearDays: LinearLayout
    private lateinit var linearMonths: LinearLayout
    private lateinit var linearYears: LinearLayout

    /**
     * Last value given to setPadding; the layout switches reapply it, as row margins, to the newly
     * inflated children.
     */
    private var padding = 0
    var countdownTextColor = Color.WHITE

    /**
     * 是否显示"仅剩"或"已经"前缀
     */
    var showPrefix = false

    /**
     * Counts ticks while the prefix is shown; the moment setter resets it to 0 so a new moment
     * gets its full prefix run.
     */
    private var prefixCount = 0
    var moment = Moment()
        set(value) {
            field = value
            // The formatter is built around one moment, so it is rebuilt here or ticks would keep
            // reporting the old period; all three templates use the same resource.
            countdownBuilder = CountdownTextFormatter(context)
                .setMoment(value)
                .setNowTemplateRes(R.string.count_days_only)
                .setSinceTemplateRes(R.string.count_days_only)
                .setUntilTemplateRes(R.string.count_days_only)
            prefixCount = 0
        }

    /**
     * 当前layout是否在创建view
     */
    var isDelayed = false

    /**
     * 当前layout view
     */
    private var contentView: View = if (LanguageManager.isChinese()) {
        // Chinese UI gets the _hr layout, other languages the normal one; this initializer runs
        // before init, which adds and binds the result.
        LayoutInflater.from(context).inflate(R.layout.view_countdown_hr, null)
    } else {
        LayoutInflater.from(context).inflate(R.layout.view_countdown, null)
    }

    var countdownBuilder: CountdownTextFormatter

    /**
     * Bound to the main looper, so updateTask touches views on the UI thread.
     */
    val mHandler: Handler = Handler(context.mainLooper)

    /**
     * 文字颜色
     */
    private var textColor = Color.WHITE

    /**
     * Each run either refreshes the rows and reposts after 1000 ms, or, when the previous run
     * toggled a row, only clears isDelayed and reposts after 500 ms, so the refresh after a row
     * appears or disappears comes 1.5 s later instead of 1 s.
     */
    private val updateTask: Runnable = object : Runnable {
        override fun run() {
            if (!isDelayed) {
                countdownBuilder.buildPeriod().let { diff ->
                    updateUnitView(diff.years, linearYears, evaporateYears)     //年
                    updateUnitView(diff.months, linearMonths, evaporateMonths)   //月
                    updateUnitView(diff.days, linearDays, evaporateDays)       //日
                    updateUnitView(diff.hours, linearHours, evaporateHours)     //时
                    updateUnitView(diff.minutes, linearMinutes, evaporateMinutes) //分
                    // Seconds are animated directly, without the hide/show step the other units
                    // get.
                    evaporateSeconds.animateText(diff.seconds.absInt.toString())  //秒

                    mHandler.postDelayed(this, 1000L)
                    if (showPrefix) {
                        if (moment.targetTime.isAfterNow) {
                            prefixTextView.text = context.getString(R.string.count_until_only)
                            // With under a month left, e.g. 0 years, 0 months, 12 days, the
                            // shorter R.string.only replaces the until text.
                            if (diff.years < 1 && diff.months < 1 && diff.days < 30) {
                                //没有年，月，所以只剩天时，只显示"仅剩"
                                prefixTextView.text = context.getString(R.string.only)
                            }
                        } else {
                            prefixTextView.text = context.getString(R.string.count_since_only)
                        }
                        prefixTextView.visible()
                        //一次显示3个周期后，重置标志位
                        if (++prefixCount > 3) {
                            prefixCount = 0
                            showPrefix = false
                            prefixTextView.gone()
                        }
                    }
                }
            } else {
                //等一个周期
                isDelayed = false
                mHandler.postDelayed(this, 500)
            }
        }
    }

    init {
        countdownBuilder = CountdownTextFormatter(context)
            .setMoment(moment)
            .setNowTemplateRes(R.string.count_days_only)
            .setSinceTemplateRes(R.string.count_days_only)
            .setUntilTemplateRes(R.string.count_days_only)

        // Reads index 0 of the CountdownView styleable as the text colour, white when absent, and
        // recycles the TypedArray.
        context.obtainStyledAttributes(attrs, R.styleable.CountdownView, defStyleAttr, defStyleRes)
            .apply {
                countdownTextColor = getColor(0, Color.WHITE)
                recycle()
            }

        // The content must be added and bound before setTextColor, which reads the bound arrays.
        addView(contentView)
        this.gravity = Gravity.CENTER

        bindViews()

        setTextColor(countdownTextColor)
    }

    /**
     * Looks every child up again in contentView; both layouts must provide each id with a matching
     * view type, or the assignment fails at runtime.
     */
    private fun bindViews() {
        countdownRootView = contentView.findViewById(R.id.root_view)
        prefixTextView = contentView.findViewById(R.id.tv_prefix)

        evaporateYears = contentView.findViewById(R.id.evaporate_year)
        evaporateMonths = contentView.findViewById(R.id.evaporate_month)
        evaporateDays = contentView.findViewById(R.id.evaporate_days)
        evaporateHours = contentView.findViewById(R.id.evaporate_hours)
        evaporateMinutes = contentView.findViewById(R.id.evaporate_minutes)
        evaporateSeconds = contentView.findViewById(R.id.evaporate_secs)

        unitYear = contentView.findViewById(R.id.unit_year)
        unitMonth = contentView.findViewById(R.id.unit_month)
        unitDays = contentView.findViewById(R.id.unit_days)
        unitHours = contentView.findViewById(R.id.unit_hours)
        unitMinutes = contentView.findViewById(R.id.unit_minute)
        unitSeconds = contentView.findViewById(R.id.unit_second)

        numberViews = arrayOf(
            evaporateYears,
            evaporateDays,
            evaporateHours,
            evaporateMonths,
            evaporateMinutes,
            evaporateSeconds
        )
        unitViews = arrayOf(
            unitYear,
            unitMonth,
            unitDays,
            unitHours,
            unitMinutes,
            unitSeconds
        )

        linearSeconds = contentView.findViewById(R.id.linear_countdown_seconds)
        linearMinutes = contentView.findViewById(R.id.linear_countdown_minutes)
        linearHours = contentView.findViewById(R.id.linear_countdown_hours)
        linearDays = contentView.findViewById(R.id.linear_countdown_days)
        linearMonths = contentView.findViewById(R.id.linear_countdown_months)
        linearYears = contentView.findViewById(R.id.linear_countdown_years)
    }

    /**
     * Animates the value, then toggles the row: 0 hides a visible row, nonzero shows a gone row,
     * and either change sets isDelayed; an INVISIBLE row is left alone. E.g. hours going 1 to 0
     * hides the hours row.
     */
    private fun updateUnitView(unit: Int, view: LinearLayout, evaporateText: EvaporateTextView) {
        evaporateText.animateText(unit.absInt.toString())
        when {
            //没有该时间单位
            unit == 0 -> {
                if (view.visibility == View.VISIBLE) {
                    view.visibility = View.GONE
                    isDelayed = true
                }
            }
            //时间单位情改变
            view.visibility == View.GONE -> {
                view.visibility = View.VISIBLE
                isDelayed = true
            }
        }
    }

    fun stopUpdates() {
        mHandler.removeCallbacks(updateTask)
    }

    /**
     * Removing any queued tick first keeps repeated calls from running two loops; delay=true
     * starts after 1000 ms.
     */
    fun startUpdates(delay: Boolean = false) {
        mHandler.removeCallbacks(updateTask)
        if (delay) {
            mHandler.postDelayed(updateTask, 1000)
        } else {
            mHandler.post(updateTask)
        }
    }

    /**
     * bindViews must run before setMargin and setTextColor so both act on the new children.
     */
    fun switchToNormalLayout() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_countdown, null)
        removeAllViews()
        addView(contentView)
        bindViews()

        setMargin(padding)

        setTextColor(textColor)
    }

    /**
     * Same steps as switchToNormalLayout, with the _hr layout.
     */
    fun switchToHrLayout() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_countdown_hr, null)
        removeAllViews()
        addView(contentView)
        bindViews()

        setMargin(padding)

        setTextColor(textColor)
    }

    /**
     * With unitSize left at 0 the units are 10 smaller than the numbers, e.g. size 40 gives units
     * 30; any other unitSize is used as is.
     */
    fun setTextSizes(size: Float, unitSize: Float = 0F) {
        numberViews.forEach { textView ->
            textView.textSize = size
        }
        if (unitSize == 0F) {
            unitViews.forEach { textView ->
                textView.textSize = (size - 10)
            }
        } else {
            unitViews.forEach { textView ->
                textView.textSize = unitSize
            }
        }
    }

    /**
     * The cast to LinearLayout.LayoutParams needs each unit view to sit inside a LinearLayout.
     */
    fun setUnitMargins(left: Int, top: Int, right: Int, bottom: Int) {
        unitViews.forEach { textView ->
            (textView.layoutParams as LayoutParams)
                .setMargins(left, top, right, bottom)
        }
    }

    /**
     * VISIBLE starts ticking at once, INVISIBLE or GONE stops it, before the change reaches the
     * superclass.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            startUpdates()
        } else {
            stopUpdates()
        }
        super.setVisibility(visibility)
    }

    fun setMargin(margin: Int) {
        (linearYears.layoutParams as LayoutParams).setMargins(
            margin, margin, margin, margin
        )
        (linearMonths.layoutParams as LayoutParams).setMargins(
            margin, margin, margin, margin
        )
        (linearDays.layoutParams as LayoutParams).setMargins(
            margin, margin, margin, margin
        )
        (linearHours.layoutParams as LayoutParams).setMargins(
            margin, margin, margin, margin
        )
        (linearMinutes.layoutParams as LayoutParams).setMargins(
            margin, margin, margin, margin
        )
        (linearSeconds.layoutParams as LayoutParams).setMargins(
            margin, margin, margin, margin
        )
    }

    /**
     * One-value overload: pads the root on all sides and stores the value for layout switches.
     */
    fun setPadding(margin: Int) {
        padding = margin
        countdownRootView.setPadding(margin, margin, margin, margin)
    }

    fun setTextColor(@ColorInt color: Int) {
        // Stored so the layout switches can recolour fresh children; countdownTextColor keeps only
        // the attribute value.
        textColor = color

        numberViews.forEach { textView ->
            textView.setTextColor(color)
        }
        unitViews.forEach { textView ->
            textView.setTextColor(color)
        }
    }
}
