/*
 * Closes the dialog it is attached to, whichever button was pressed.
 */
package com.briverex.ticker.ui.dialog

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
