/*
 * Sets up sharing for two social platforms with app IDs and a file provider authority, then starts
 * analytics. The analytics setup is for a phone device type, has logging turned off, and collects
 * page views automatically.
 */
package com.briverex.ticker.util.startup

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask

class ThirdPartySdkInitTask : BaseStartupTask() {
    override fun run() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.example.countdown.fileprovider")
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.example.countdown.fileprovider")
        //UMeng
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(false)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}
