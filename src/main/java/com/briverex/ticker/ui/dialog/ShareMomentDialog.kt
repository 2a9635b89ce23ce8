/*
 * Offers two choices in a MaterialBaseDialog: sharing moments, which opens ShareMomentsDialog, and
 * importing, which opens NumberInputDialog. Each choice opens its dialog first and then dismisses
 * this one. The left button is shown with no listener.
 */
package com.briverex.ticker.ui.dialog

import android.view.View
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.service.core.constants.AppConstants

class ShareMomentDialog : MaterialBaseDialog {

  constructor(activity: BaseActivity) : super(activity) {
    setHeaderColor(AppConstants.DEFAULT_THEME_COLOR)
    setHeaderImage(R.drawable.ic_account_group_outline)
    setContentLayout(R.layout.dialog_choose_opeartor)
    findViewInContent<View>(R.id.linear_share).setOnClickListener {
      ShareMomentsDialog(context).showDialog()
      dismiss()
    }
    findViewInContent<View>(R.id.linear_import).setOnClickListener {
      NumberInputDialog(activity).show()
      dismiss()
    }
    showLeftButton(null)
  }

}
