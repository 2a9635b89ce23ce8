/*
 * A transparent-style dialog that shows only an indeterminate spinner and discards any show,
 * dismiss or cancel listener passed to it, so no caller, including a hosting fragment, can react
 * to those events through listeners.
 */
package com.briverex.ticker.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ProgressBar
import com.briverex.ticker.R

class ProgressDialog(context: Context) : Dialog(context, R.style.TransparentDialog) {
    init {
        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        setContentView(progressBar)
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        // Do nothing
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // Do nothing
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        // Do nothing
    }
}
