/*
 * Contract for a payment backend that registers with an activity, pays for a premium plan and can
 * be destroyed.
 */
package com.briverex.ticker.service.core

import androidx.appcompat.app.AppCompatActivity
import com.briverex.ticker.api.result.PremiumPlan

interface PaymentService {
    fun pay(premiumPlan: PremiumPlan, activity: AppCompatActivity)
    fun register(activity: AppCompatActivity)
    fun destroy()
}
