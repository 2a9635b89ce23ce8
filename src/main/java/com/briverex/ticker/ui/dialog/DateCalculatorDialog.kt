/*
 * Dialog that shows a picked date and computes the dates a typed number of days after and before
 * it, handing either result to an OnDatePickedListener. Tapping the date row opens a
 * TimePickerView, and its onTimeSelect stores the new date and dateType, which controls how
 * printString formats dates. Two TextWatchers recompute dateAfterPlus and dateAfterMinus from the
 * inputs. setSelectedDate re-sets each input to its own text so the watchers run again against the
 * new date. The plus and minus select buttons pass the matching result and dateType to the
 * listener and dismiss the dialog.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.briverex.ticker.R
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.extensions.printMediumString
import com.briverex.ticker.util.extensions.printString
import com.briverex.ticker.util.extensions.toCalendar
import org.joda.time.LocalDate
import java.util.Date

/**
 * Calculates the date a number of days after or before a picked date.
 */
class DateCalculatorDialog(context: Context) : MaterialBaseDialog(context),
  View.OnClickListener, OnTimeSelectListener {

  /**
   * Starts as today's date, and the plus and minus results are always computed from this value.
   */
  private var selectedDate = LocalDate()
  lateinit var dateAfterPlus: LocalDate
  lateinit var dateAfterMinus: LocalDate
  private lateinit var dateText: TextView
  private val plusDaysInput: EditText
  private val plusDayResult: TextView
  private lateinit var minusDaysInput: EditText
  private val minusDayResult: TextView
  private val pickerView: TimePickerView =
    PickerDialogs.buildPicker(context, onTimeSelectListener = this, isDialog = true)
  /**
   * Stays 0 until a date is picked. onTimeSelect sets it before calling setSelectedDate so that
   * the date text and both results are printed in the new format.
   */
  var dateType: Int = 0
  private var onDatePickedListener: OnDatePickedListener? = null

  fun getSelectedDate(): LocalDate {
    return selectedDate
  }

  /**
   * Returns this so the call can be chained onto the constructor.
   */
  fun setOnDatePickedListener(
    onDatePickedListener: OnDatePickedListener
  ): DateCalculatorDialog {
    this.onDatePickedListener = onDatePickedListener
    return this
  }

  fun setSelectedDate(date: LocalDate /* 阳历 */) {
    this.selectedDate = date
    this.dateText.text = selectedDate.printString(dateType)
    this.pickerView.setDate(selectedDate.toCalendar())
    // Setting each input to its current text fires its TextWatcher. With 10 in the plus field, for
    // example, the plus result becomes the new date plus 10 days without the user typing again.
    plusDaysInput.setText(plusDaysInput.text)
    minusDaysInput.setText(minusDaysInput.text)
  }

  override fun onTimeSelect(d: Date?, v: View?) {
    if (d != null) {
      // dateType is 1 or 0 depending on pickerView.isLunarCalendar(). It is passed to printString, to analytics
      // and to the listener.
      dateType = if (pickerView.isLunarCalendar()) {
        1
      } else {
        0
      }
      // d is from calendar and its in Gregorian type.
      setSelectedDate(LocalDate(d))
      dateText.text = selectedDate.printString(dateType)
      plusDaysInput.setText(plusDaysInput.text)
      minusDaysInput.setText(minusDaysInput.text)
      // Reports the picked date and its type to analytics once the fields have been updated.
      AnalyticsEvents.trackDateCalculatorPick(
          context, dateType, selectedDate
      )
      com.orhanobut.logger.Logger.d(
          "PICKED DATE: SOLAR DATE:" + (selectedDate.printMediumString()) +
              ", TYPE:" + dateType + ";"
      )
    }
  }

  /**
   * Build a dialog to pick date
   *
   * @param context A context
   */
  init {
    setContentLayout(R.layout.dialog_date_calculator)
    dateText = findViewInContent(com.example.countdown.R.id.tv_date)
    plusDaysInput = findViewInContent(R.id.et_plus_days)
    plusDayResult = findViewInContent(R.id.tv_plus_day)
    minusDaysInput = findViewInContent(R.id.et_minus_days)
    minusDayResult = findViewInContent(R.id.tv_minus_day)
    minusDaysInput = findViewInContent(R.id.et_minus_days)
    dateText = findViewInContent(com.example.countdown.R.id.tv_date)
    findViewInContent<View>(R.id.ripple_date).setOnClickListener(this)
    findViewInContent<View>(R.id.btn_plus_select).setOnClickListener(this)
    findViewInContent<View>(R.id.btn_minus_select).setOnClickListener(this)
    setHeaderImage(R.drawable.ic_calculator_24dp_white)
    setHeaderColor(AppConstants.DEFAULT_THEME_COLOR)
    setLeftButtonRes(android.R.string.cancel, null)
    plusDaysInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable) {
        val daysString = s.toString()
        // An empty field counts as 0 days. A number too long for an Int leaves the result as it
        // was.
        val days = if (!TextUtils.isEmpty(daysString)) daysString.toIntOrNull() ?: return else 0
        // With 10 typed, dateAfterPlus is selectedDate.plusDays(10). With the field cleared it
        // equals selectedDate.
        dateAfterPlus = selectedDate.plusDays(days)
        val showWhat = String.format(
            "%s: %s", getString(R.string.day_after), dateAfterPlus.printString(
            dateType
        )
        )
        plusDayResult.text = showWhat
      }
    })
    minusDaysInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable) {
        val daysString = s.toString()
        // Parsing works as in the plus field. A value of 5 gives selectedDate.minusDays(5), so a
        // negative number moves the date forward instead.
        val days = if (!TextUtils.isEmpty(daysString)) daysString.toIntOrNull() ?: return else 0
        dateAfterMinus = selectedDate.minusDays(days)
        val showWhat = String.format(
            "%s: %s", getString(R.string.days_before), dateAfterMinus.printString(
            dateType
        )
        )
        minusDayResult.text = showWhat
      }
    })
  }

  /**
   * Only the three registered views reach this method. Each select button passes its own result
   * with the current dateType and then closes the dialog, while the date row only opens the
   * picker.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.ripple_date -> pickerView.show()
      R.id.btn_minus_select -> {
        onDatePickedListener?.onDatePicked(dateAfterMinus, dateType)
        dismiss()
      }
      R.id.btn_plus_select -> {
        onDatePickedListener?.onDatePicked(dateAfterPlus, dateType)
        dismiss()
      }
    }
  }

  companion object {
    @JvmStatic
    fun noop() {

    }
  }

  /**
   * Call back to caller who is interested in what user has picked
   */
  interface OnDatePickedListener {
    /**
     * 用户选择回调
     *
     * @param solarDate date
     * @param dateType date type
     */
    fun onDatePicked(solarDate: LocalDate /* 公历 */, dateType: Int)
  }
}
