/*
 * Identifies the WeChat payment channel by the fixed name WECHAT.
 */
package com.briverex.ticker.service

import com.briverex.ticker.service.core.PayChannel

class WechatChannel : PayChannel {
    override fun getName() = "WECHAT"
}
