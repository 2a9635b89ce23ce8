/*
 * Shows a dialog listing two usage tips, with a button that opens the help page in WebActivity.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.activity.WebActivity

/**
 * First-use tips; the help button opens the help page.
 */
object GuideDialog {
  fun show(context: Context) {
    val tips = arrayOf(
      context.getString(R.string.tip_click_to_change_countdown_format),
      context.getString(R.string.long_press_use_date_calculator)
    )
    // Neither the tips list nor the negative button has a listener. Only the positive button acts,
    // passing the help title and URL strings to WebActivity.start.
    AlertDialog.Builder(context)
      .setTitle(R.string.user_guide)
      .setItems(tips, null)
      .setPositiveButton(R.string.help_and_feedback) { _, _ ->
        WebActivity.start(context, context.getString(R.string.help_and_feedback), context.getString(R.string.url_help))
      }
      .setNegativeButton(R.string.ok, null)
      .show()
  }
}
