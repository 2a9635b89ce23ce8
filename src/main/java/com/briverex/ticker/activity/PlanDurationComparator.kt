package com.briverex.ticker.activity

import com.briverex.ticker.api.result.PremiumPlan

/**
 * Orders premium plans by the declaration order of their duration type.
 */
class PlanDurationComparator : Comparator<PremiumPlan> {
    /**
     * Reordering PremiumDurationType constants changes the order plans appear in the sheet.
     */
    override fun compare(o1: PremiumPlan, o2: PremiumPlan): Int {
        return o1.durationType.ordinal.compareTo(o2.durationType.ordinal)
    }
}
