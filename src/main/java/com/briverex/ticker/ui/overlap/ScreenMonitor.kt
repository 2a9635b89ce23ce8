package com.briverex.ticker.ui.overlap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Reports the screen turning on and off while registered.
 */
class ScreenMonitor(private val context: Context) : BroadcastReceiver() {

    interface Callback {
        fun onScreenOn()
        fun onScreenOff()
    }

    private var callback: Callback? = null

    fun register(callback: Callback) {
        if (this.callback == null) {
            val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            context.registerReceiver(this, filter)
        }
        this.callback = callback
    }

    /** Throws IllegalArgumentException when not registered, as Context.unregisterReceiver does. */
    fun unregister() {
        callback = null
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> callback?.onScreenOn()
            Intent.ACTION_SCREEN_OFF -> callback?.onScreenOff()
        }
    }
}
