/*
 * Shows a multi-choice list of moment names and stores the ones the user checks as new moments.
 * MomentChoiceListener keeps the shared selected list in step with the checkboxes. The positive
 * button, rewired once the dialog is shown, checks that list and applies the non-premium limit. It
 * then saves each moment through MomentService and posts ResultCode(20) on EventBus.
 */
package com.briverex.ticker.ui.dialog

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.MomentService
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import org.greenrobot.eventbus.EventBus

class MomentImportTask(context: BaseActivity, moments: List<Moment>) {

  private class MomentChoiceListener(
    private val moments: List<Moment>,
    private val selected: ArrayList<Moment>
  ) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
      val moment = moments[which]
      if (isChecked) {
        selected.add(moment)
      } else {
        // By identity: these moments are not stored yet, so the ids that equals compares are alike.
        selected.removeAll { it === moment }
      }
    }
  }

  private val dialog: AlertDialog

  fun dismissDialog() {
    dialog.dismiss()
  }

  fun showDialog() {
    dialog.show()
  }

  init {
    // Item i of the list shows moments[i].name, so the which index in MomentChoiceListener maps
    // straight back to its moment.
    val histories = arrayOfNulls<CharSequence>(moments.size)
    for (i in histories.indices) {
      histories[i] = moments[i].name
    }
    val selected = arrayListOf<Moment>()
    dialog = AlertDialog.Builder(context)
      .setTitle(R.string.please_select_moments)
      .setMultiChoiceItems(histories, null, MomentChoiceListener(moments, selected))
      .setPositiveButton(android.R.string.ok, null)
      .setNegativeButton(android.R.string.cancel, null)
      .create()
    // The positive button's listener is replaced after show so that a click no longer closes the
    // dialog by itself. The dialog stays open when nothing is selected or the limit is reached.
    dialog.setOnShowListener {
      val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
      positiveButton.setOnClickListener {
        if (selected.size < 1) {
          Toast.makeText(context, R.string.at_lease_choose_one, Toast.LENGTH_SHORT).show()
        } else {
          // limit moments
          if (!UserSession.getInstance().isPremiumActive()) {
            val count = MomentDao.countActive()
            // With 3 active moments and 3 selected, the sum is 6, which is above 5, so
            // MomentLimitDialog opens with this dialog as next and nothing is stored. With 3
            // active and 2 selected the sum is 5, which passes.
            val will = count + (selected.size)
            if (will > 5) {
              MomentLimitDialog(context)
                  .setNextDialog(dialog)
                  .show()
              return@setOnClickListener
            }
          }
          for (moment in selected) {
            // Each imported moment gets a fresh id (0: ObjectBox assigns one) and uuid and is marked
            // needUpdate before it is stored.
            moment.id = 0
            moment.uuid = StringUtils.randomUuid()
            moment.isNeedUpdate = true
            MomentService.put(moment)
          }
          dismissDialog()
          EventBus.getDefault().post(ResultCode(20))
        }
      }
    }
  }

}
