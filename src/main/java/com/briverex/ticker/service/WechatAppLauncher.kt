/*
 * Opens WeChat through the WeChat login call, but first checks that WeChat is installed and
 * otherwise shows a short toast and stops.
 */
package com.briverex.ticker.service

import android.app.Activity
import android.widget.Toast
import com.example.countdown.wxapi.WeChatApi
import com.briverex.ticker.R
import com.briverex.ticker.service.core.AppLauncher

class WechatAppLauncher : AppLauncher {
    override fun openWechat(context: Activity) {
        if (!WeChatApi.isWeChatInstalled(context)) {
            Toast.makeText(context, R.string.wechat_doesnt_installed, Toast.LENGTH_SHORT).show()
            return
        }

        WeChatApi.login()
    }
}
