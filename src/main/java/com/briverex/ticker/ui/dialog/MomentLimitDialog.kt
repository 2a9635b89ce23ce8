/*
 * Dialog built entirely in its init block on MaterialBaseDialog. It sets the summer_sky header
 * colour and premium header image, a centred message, an upgrade button and a cancel button.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.util.ScreenUtils

/**
 * Shown when a free user would pass five active moments. Upgrade opens PremiumActivity.
 */
class MomentLimitDialog(context: Context) : MaterialBaseDialog(context) {

  init {
    setHeaderColor(ContextCompat.getColor(context, R.color.summer_sky))
    setHeaderImage(R.drawable.icon_premium)
    setContentView(TextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
      gravity = Gravity.CENTER
      // 16 dp converted to pixels, applied to all four sides.
      val padding = ScreenUtils.dpToPx(16f)
      setPadding(padding, padding, padding, padding)
      setText(R.string.premium_moments_limited)
    })
    // Starts PremiumActivity from the dialog's context, then dismisses the dialog.
    setLeftButtonRes(R.string.upgrade) {
      context.startActivity(Intent(context, PremiumActivity::class.java))
      dismiss()
    }
    setCenterButton(context.getString(R.string.cancel), null)
  }
}
