/*
 * Shows three number wheels for days, hours and minutes in an alert dialog. OK adds them up into a
 * Joda Duration, builds a readable label and hands both to the listener. Cancel does nothing.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import org.joda.time.Duration

/**
 * Custom reminder: how long before the moment, in days, hours and minutes.
 */
class ReminderDialog(context: Context, private val listener: OnDurationSelectedListener) : AlertDialog(context) {

  interface OnDurationSelectedListener {
    fun onDurationSelected(duration: Duration, content: String)
  }

  private val units = intArrayOf(R.string.count_unit_day, R.string.count_unit_hours, R.string.count_unit_minute)
  /**
   * Wheel ranges follow the units by index: 0 to 365 days, 0 to 23 hours and 0 to 59 minutes.
   */
  private val pickers = intArrayOf(365, 23, 59).map { max ->
    NumberPicker(context).apply { minValue = 0; maxValue = max }
  }

  init {
    setTitle(R.string.alert_settings)
    setView(LinearLayout(context).apply {
      gravity = Gravity.CENTER
      pickers.forEachIndexed { i, picker ->
        addView(picker)
        addView(TextView(context).apply { setText(units[i]) })
      }
    })
    setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok)) { _, _ ->
      val (days, hours, minutes) = pickers.map { it.value }
      val duration = Duration.standardDays(days.toLong())
        .plus(Duration.standardHours(hours.toLong()))
        .plus(Duration.standardMinutes(minutes.toLong()))
      // Only non-zero parts are named, and minutes are kept when everything is zero, so the label
      // is never empty. Example: 1 day, 0 hours and 30 minutes gives a duration of 88,200,000 ms
      // and a label of "1" with the day unit, then "30" with the minute unit.
      val content = pickers.indices.filter { pickers[it].value > 0 || it == 2 && duration.millis == 0L }
        .joinToString(" ") { "${pickers[it].value}${context.getString(units[it])}" }
      listener.onDurationSelected(duration, content)
    }
    setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ -> }
  }
}
