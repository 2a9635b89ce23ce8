/*
 * Lets the user pick from the active moments, uploads the picked ones to the share endpoint and
 * shows the first string the server returns in a dialog. The moment list and its check states are
 * fixed when the object is built. showDialog reads them, and share runs only once the OK button
 * accepts a non-empty choice.
 */
package com.briverex.ticker.ui.dialog

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.MomentApi
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.worker.sync.toWebMoment
import com.briverex.ticker.util.AnalyticsEvents

/**
 * The export side of the exchange: the user picks active moments, they are uploaded and the
 * share code that NumberInputDialog takes is shown.
 */
class ShareMomentsDialog(private val context: Context) {
  private val moments: List<Moment> = MomentDao.getActiveByCreateAt()
  /**
   * One flag per moment at the same index. It seeds the list's check marks, and the item listener
   * keeps it current so the OK handler can read it.
   */
  private val checked = BooleanArray(moments.size)

  fun showDialog() {
    if (moments.isEmpty()) {
      Toast.makeText(context, R.string.emtpy_moments, Toast.LENGTH_SHORT).show()
      return
    }
    val dialog = AlertDialog.Builder(context)
      .setTitle(R.string.please_select_moments)
      .setMultiChoiceItems(moments.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
        checked[which] = isChecked
      }
      .setPositiveButton(R.string.ok, null)
      .setNegativeButton(R.string.cancel, null)
      .create()
    // The OK listener is set after show so that an empty choice keeps the dialog open.
    dialog.setOnShowListener {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        // Keeps the picked moments in list order.
        val selected = moments.filterIndexed { i, _ -> checked[i] }
        if (selected.isEmpty()) {
          Toast.makeText(context, R.string.at_lease_choose_one, Toast.LENGTH_SHORT).show()
        } else {
          dialog.dismiss()
          share(selected)
        }
      }
    }
    dialog.show()
  }

  private fun share(selected: List<Moment>) {
    MomentApi.getInstance().shareMoments(context, selected.map { it.toWebMoment() },
      object : Api.ResultsCallback<String> {
        override fun onSuccess(result: List<String>) {
          AnalyticsEvents.trackMomentExchange(context, "SHARE")
          // An empty result list leaves the message null, so the dialog shows only its title.
          AlertDialog.Builder(context)
            .setTitle(R.string.share_this_moment_to_your_friends)
            .setMessage(result.firstOrNull())
            .setPositiveButton(R.string.ok, null)
            .show()
        }

        override fun onFailure(error: ResultError) {
          // The server's message is shown as it is, and nothing is retried.
          Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
        }
      })
  }
}
