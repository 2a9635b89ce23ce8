package com.briverex.ticker.service.core

/** The channel the app is distributed and paid through. */
interface PayChannel {
    fun getName(): String
}
