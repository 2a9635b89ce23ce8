package com.briverex.ticker.oaid

import android.content.Context

/**
 * Stand-in for the device's OAID service, which this host does not have: it always reports no OAID.
 */
class OaidHelper(@Suppress("UNUSED_PARAMETER") context: Context) {
    fun fetch(listener: OnOaidReceived) {
        listener.onOaidReceived(null)
    }
}

interface OnOaidReceived {
    fun onOaidReceived(oaid: String?)
}
