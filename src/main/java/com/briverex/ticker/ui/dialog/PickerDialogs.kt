/*
 * Builds a date-only picker dialog from the pickerview library and can put a check box on top that
 * switches the live picker between solar and lunar dates; the caller's listener gets the picked
 * date.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.briverex.ticker.R
import java.util.Calendar

object PickerDialogs {
  /**
   * Date picker (year, month, day). With showLunarSwitch a check box toggles the lunar calendar;
   * the picker's isLunarCalendar() then tells which calendar the picked date came from.
   */
  fun buildPicker(
    context: Context,
    date: Calendar = Calendar.getInstance(),
    onTimeSelectListener: OnTimeSelectListener,
    lunar: Boolean = false,
    showLunarSwitch: Boolean = true,
    isDialog: Boolean = false
  ): TimePickerView {
    // The six flags are year, month, day, hours, minutes and seconds in the library's order, so
    // only the date wheels show.
    val picker = TimePickerBuilder(context, onTimeSelectListener)
      .setType(booleanArrayOf(true, true, true, false, false, false))
      .setDate(date)
      .setLunarCalendar(lunar)
      .isDialog(isDialog)
      .build()
    if (showLunarSwitch) {
      val lunarSwitch = CheckBox(context).apply {
        setText(R.string.lunar_date)
        // Starts in step with the picker's initial calendar mode, so the box and the wheels agree
        // before any tap.
        isChecked = lunar
        setOnCheckedChangeListener { _, checked -> picker.setLunarCalendar(checked) }
      }
      val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
      picker.dialogContainerLayout.addView(
        lunarSwitch, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
      )
    }
    return picker
  }
}
