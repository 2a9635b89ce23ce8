/*
 * Asks for a numeric share code, fetches the shared moments for it and, when any come back,
 * converts them to local moments and opens an import dialog for them. The spinner starts on each
 * tap of the right button and is hidden on every exit path: too-short input, success or failure.
 * On failure or an empty result the dialog stays open, so the code can be edited and tried again.
 */
package com.briverex.ticker.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.MomentApi
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.WebMoment
import com.briverex.ticker.service.worker.sync.toMoment
import com.briverex.ticker.util.AnalyticsEvents

class NumberInputDialog(context: BaseActivity) : MaterialBaseDialog(context) {

    private val input: EditText

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_number, null)
        input = contentView.findViewById(R.id.et_number)

        setContentView(contentView)
        setHeaderColor(ContextCompat.getColor(context, R.color.summer_sky))
        setHeaderImage(R.drawable.ic_cloud_download_outline)

        showRightButton { view: View? ->
            showProgress()
            val content = input.text.toString()
            // Codes under four characters, such as "123", are rejected without any request, while
            // "1234" goes through.
            if (content.length < 4) {
                Toast.makeText(context, R.string.at_lease_four_digits, Toast.LENGTH_SHORT).show()
                hideProgress()
                return@showRightButton
            }
            MomentApi.getInstance().getShareMoments(context, content, object : Api.ResultsCallback<WebMoment> {
                override fun onSuccess(moments: List<WebMoment>) {
                    hideProgress()

                    // Logged on every successful response, including an empty one.
                    AnalyticsEvents.trackMomentExchange(context, "IMPORT")

                    if (moments.isEmpty()) {
                        Toast.makeText(context, R.string.content_is_empty, Toast.LENGTH_SHORT).show()
                    } else {
                        val localMoments = moments.map { it.toMoment() }
                        MomentImportTask(context, localMoments).showDialog()
                        // Dismissed as soon as the choice list opens, not when the import finishes.
                        dismiss()
                    }
                }

                // The dialog is not dismissed, and the entered code stays in place for another
                // attempt.
                override fun onFailure(error: ResultError) {
                    hideProgress()
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }

            })
        }
        showLeftButton(null)
    }
}
