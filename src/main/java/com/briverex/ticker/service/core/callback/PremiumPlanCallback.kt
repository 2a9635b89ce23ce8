/*
 * Delivers either the loaded premium plans or a failure code with its message.
 */
package com.briverex.ticker.service.core.callback

import com.briverex.ticker.api.result.PremiumPlan

interface PremiumPlanCallback {
    fun onSuccess(premiumPlan: List<PremiumPlan>)

    fun onFailure(
        code: Int,
        message: String
    )
}
