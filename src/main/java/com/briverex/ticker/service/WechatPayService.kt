/*
 * Pays for a premium plan through WeChat. It first confirms that WeChat is installed, then asks
 * the server for a payment order built from the plan's fee and id, and hands the returned order to
 * the WeChat client. The shared dialog is dismissed whichever way the order request ends.
 */
package com.briverex.ticker.service

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.countdown.wxapi.WeChatApi
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.PremiumPlan
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.WxPayAppOrderResult
import com.briverex.ticker.service.core.PaymentService
import com.briverex.ticker.ui.dialog.StateSafeDialogFragment

class WechatPayService : PaymentService {
    var dialog = StateSafeDialogFragment()
    override fun pay(premiumPlan: PremiumPlan, activity: AppCompatActivity) {
        if (!WeChatApi.isWeChatInstalled(activity)) {
            Toast.makeText(activity, R.string.wechat_doesnt_installed, Toast.LENGTH_SHORT).show()
            return
        }

        WeChatApi.obtainInstance().createPayOrder(activity, premiumPlan.fee, premiumPlan.id, object : Api.ResultCallback<WxPayAppOrderResult> {
            override fun onSuccess(entity: WxPayAppOrderResult) {
                dialog.dismiss()
                WeChatApi.pay(entity)
            }

            // A failed order request only dismisses the dialog, so no payment starts and no
            // message is shown.
            override fun onFailure(error: ResultError) {
                dialog.dismiss()
            }
        })
    }


    override fun register(activity: AppCompatActivity) {
        WeChatApi.register(activity)
    }

    override fun destroy() {
    }
}
