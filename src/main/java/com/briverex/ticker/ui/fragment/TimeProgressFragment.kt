/*
 * Shows four progress bars for the fraction still remaining of the current day, week, month and
 * year. updateProgress computes these fractions with Joda-Time and stores them in fields. It then
 * posts the fragment as a Runnable, and run animates each bar from full down to its fraction. The
 * first update waits 1.5 seconds and later ones post right away. Updates are triggered on resume
 * and when the fragment is shown again, and onStop cancels any pending run.
 */
package com.briverex.ticker.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rtugeek.percentprogressbar.PercentProgressBar
import com.briverex.ticker.R
import com.briverex.ticker.databinding.ItemTimeProgressBinding
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate

class TimeProgressFragment : BaseFragment(), Runnable {

    /**
     * The binding is assigned in onCreateView and supplies the root view, but the bars are looked
     * up through requireView rather than through the binding.
     */
    private lateinit var mBinding: ItemTimeProgressBinding

    /**
     * Every fraction starts full and is overwritten in updateProgress before run reads it.
     */
    private var todayFraction = 1.0
    private var yearFraction = 1.0
    private var monthFraction = 1.0
    private var weekFraction = 1.0
    /**
     * A day is 86,400 seconds and a week is 604,800 seconds.
     */
    private val secondsPerDay = 60.0 * 60.0 * 24.0
    private val secondsPerWeek = 60.0 * 60.0 * 24.0 * 7.0

    /**
     * Cleared after the first update, so only the first update of this instance gets the
     * 1.5-second delay.
     */
    private var firstRun = true
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = ItemTimeProgressBinding.inflate(inflater)
        return mBinding.root
    }

    /**
     * Recomputes when a hide/show transaction makes the fragment visible again, because onResume
     * does not fire for that.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateProgress()
        }
    }

    override fun onResume() {
        super.onResume()
        updateProgress()
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(this)
    }

    // Computes the remaining fraction of the current day, week, month and year
    private fun updateProgress() {
        val now = DateTime.now()
        val tomorrow = LocalDate().plusDays(1)
        // Measures the time from now to the next local midnight. At 18:00 that is 21,600 s, and
        // 21,600 / 86,400 gives 0.25.
        val todayRemindDuration = Duration(now, tomorrow.toDateTimeAtStartOfDay())
        todayFraction = (todayRemindDuration.toStandardSeconds().seconds / secondsPerDay)

        val firstDayOfWeek = 1
        val lastDayOfWeek = 7
        // Joda numbers days from Monday = 1 to Sunday = 7, so adding 7 - dayOfWeek + 1 days always
        // lands on the next Monday. For example, a Wednesday (3) adds 5 days, and Sunday at noon
        // leaves 12 h / 168 h ≈ 0.071.
        val weekEnd = now.plusDays(lastDayOfWeek - now.dayOfWeek + firstDayOfWeek).toLocalDate()
        val weekDuration = Duration(now, weekEnd.toDateTimeAtStartOfDay())
        weekFraction = weekDuration.toStandardSeconds().seconds / secondsPerWeek

        // The month length comes from the actual calendar month, so 28 to 31 days are all handled.
        // At 00:00 on the 15th of a 30-day month, 16 of 30 days remain, which is about 0.533.
        val monthStart = DateTime(now.year, now.monthOfYear, 1, 0, 0)
        val monthEnd = monthStart.plusMonths(1)
        val monthDuration = Duration(monthStart, monthEnd)
        val remindDuration = Duration(now, monthEnd)
        monthFraction = remindDuration.toStandardSeconds().seconds.toDouble() / monthDuration.toStandardSeconds().seconds.toDouble()

        // Using the real year span lets leap years count as 366 days.
        val yearStart = DateTime(now.year, 1, 1, 0, 0)
        val yearEnd = yearStart.plusYears(1)
        val yearDuration = Duration(yearStart, yearEnd)
        val remindYearDuration = Duration(now, yearEnd)
        yearFraction = remindYearDuration.toStandardSeconds().seconds.toDouble() / yearDuration.toStandardSeconds().seconds.toDouble()

        // Any pending run is removed first in both branches, so repeated updates never queue two
        // animations.
        if (firstRun) {
            handler.removeCallbacks(this)
            handler.postDelayed(this, 1500)
            firstRun = false
        } else {
            handler.removeCallbacks(this)
            handler.post(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting every bar at full matches the 1.0 starting value that run animates from.
        requireView().findViewById<PercentProgressBar>(R.id.progress_today).setPercent(1.0)
        requireView().findViewById<PercentProgressBar>(R.id.progress_week).setPercent(1.0)
        requireView().findViewById<PercentProgressBar>(R.id.progress_month).setPercent(1.0)
        requireView().findViewById<PercentProgressBar>(R.id.progress_year).setPercent(1.0)
    }

    override fun run() {
        // Each run restarts every bar from full before sliding down to the latest fraction.
        requireView().findViewById<PercentProgressBar>(R.id.progress_today).animatePercent(1.0, todayFraction)
        requireView().findViewById<PercentProgressBar>(R.id.progress_week).animatePercent(1.0, weekFraction)
        requireView().findViewById<PercentProgressBar>(R.id.progress_month).animatePercent(1.0, monthFraction)
        requireView().findViewById<PercentProgressBar>(R.id.progress_year).animatePercent(1.0, yearFraction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
