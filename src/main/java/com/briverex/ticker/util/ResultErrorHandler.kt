package com.briverex.ticker.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows a failed server call's message to the user; calls may come from any thread.
 */
object ResultErrorHandler {
    fun handle(code: Int, message: String?, context: Context) {
        val text = if (message.isNullOrEmpty()) "Error $code" else message
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
        }
    }
}
