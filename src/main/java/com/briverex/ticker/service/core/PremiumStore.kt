package com.briverex.ticker.service.core

import com.briverex.ticker.api.result.Premium

/**
 * Keeps the premium state the server last reported.
 */
interface PremiumStore {
    fun savePremium(premium: Premium?)
    fun fetchPremium(): Premium?
    fun isPremiumActive(): Boolean
}
