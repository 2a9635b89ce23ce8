/*
 * Builds a premium prompt on top of MaterialBaseDialog. It has a coloured header with the premium
 * icon, a centred 16sp TextView with a fixed message as content, and a left button that opens
 * PremiumActivity.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.util.ScreenUtils

class ConfirmDialog(context: Context) : MaterialBaseDialog(context) {

  init {
    setHeaderColor(ContextCompat.getColor(context, R.color.summer_sky))
    setHeaderImage(R.drawable.icon_premium)
    setContentView(TextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
      gravity = Gravity.CENTER
      val padding = ScreenUtils.dpToPx(16f)
      setPadding(padding, padding, padding, padding)
      text = "观看广告以解锁字体，升级高级版可以解除广告限制"
      layoutParams = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
      )
    })
    // The listener starts PremiumActivity and then dismisses this dialog. this@ConfirmDialog is
    // needed because inside the anonymous listener a plain this would be the listener itself.
    setLeftButtonRes(R.string.premium_buy_now, object : View.OnClickListener {
      override fun onClick(v: View) {
        val intent = Intent(context, PremiumActivity::class.java)
        context.startActivity(intent)
        this@ConfirmDialog.dismiss()
      }
    })
  }

}
