/*
 * Gathers identifiers and hardware fields of the running device into one DeviceInfo: a value kept
 * in default shared preferences, the analytics channel, MAC address, Android ID, manufacturer and
 * several Build properties.
 */
package com.briverex.ticker.util

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.DeviceUtils
import com.umeng.analytics.AnalyticsConfig
import com.briverex.ticker.api.result.DeviceInfo

object DeviceInfoProvider {

    fun collectDeviceInfo(context: Context): DeviceInfo {
        val deviceInfo = DeviceInfo().apply {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Yields an empty string when nothing has been stored under this key yet.
            oaid = sharedPreferences.getString("ub1xaiS8pee7", "")
            channel = AnalyticsConfig.getChannel(context)
            os = "0"
            mac = DeviceUtils.getMacAddress()
            androidId = DeviceUtils.getAndroidID()
            model = Build.MODEL
            manufacturer = DeviceUtils.getManufacturer()
            product = Build.PRODUCT
            device = Build.DEVICE
        }
        return deviceInfo
    }
}
