/*
 * Checks whether the app is exempt from battery optimization and, if not, sends the user to the
 * system screens that grant the exemption. requestIgnoreBatteryOptimizations tries the per-app
 * prompt first and falls back to openBatterySettings when launching it throws. Both ask
 * isIgnoringBatteryOptimizations first, so nothing opens once the exemption is held.
 */
package com.briverex.ticker.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.briverex.ticker.BuildConfig
import com.blankj.utilcode.util.LogUtils
import java.util.Objects

object BatteryOptimizationHelper {

    // 打开电池优化设置页面
    fun openBatterySettings(activity: Activity) {
        // Below API 23 there is no battery optimization, so the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent()
                // The settings list opens only when the package is not yet exempt. Otherwise
                // nothing is launched. 100 is the request code returned in onActivityResult.
                if (!isIgnoringBatteryOptimizations(activity)) {
                    intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                    activity.startActivityForResult(intent, 100)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(e.message)
            }
        }
    }

    // 检查是否已经忽略了电池优化
    fun isIgnoringBatteryOptimizations(activity: Activity): Boolean {
        // Before API 23 this returns true, so the other two methods treat older devices as already
        // exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager =
                Objects.requireNonNull<Any>(activity.getSystemService(Context.POWER_SERVICE)) as PowerManager
            return powerManager.isIgnoringBatteryOptimizations(BuildConfig.APPLICATION_ID)
        }
        return true
    }

    // 弹出对话框，提示用户允许应用后台运行
    fun requestIgnoreBatteryOptimizations(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent()
                if (!isIgnoringBatteryOptimizations(activity)) {
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:" + BuildConfig.APPLICATION_ID)
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                // Any failure to launch the per-app prompt falls back to the general list, whose
                // own errors are only logged.
                openBatterySettings(activity)
                LogUtils.e(e.message)
            }
        }
    }
}
