/*
 * Screen-related helpers: unit conversions, dark-mode and auto-rotate checks, waking the screen,
 * display-cutout insets, and restoring a saved window rectangle from preferences. Metrics come
 * from Resources.getSystem(), so they describe the whole device display, not any activity-specific
 * configuration.
 */
package com.briverex.ticker.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import androidx.preference.PreferenceManager
import com.briverex.ticker.api.utils.GsonUtil

object ScreenUtils {
    /**
     * Masks uiMode down to its night bits before comparing, so the other mode flags do not affect
     * the result.
     */
    fun isDarkMode(): Boolean = Resources.getSystem().configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES

    private fun getDisplayMetrics(): DisplayMetrics {
        return Resources.getSystem().displayMetrics
    }

    fun dpToPx(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (dpValue * getDisplayMetrics().density + 0.5f).toInt()
    }

    fun getScreenHeight(): Int {
        return getDisplayMetrics().heightPixels
    }

    fun getScreenWidth(): Int {
        return getDisplayMetrics().widthPixels
    }

    fun pxToDp(pxValue: Float): Int {
        // Same rounding in reverse: 100 px at density 2.75 gives 36.36 + 0.5, truncated to 36 dp.
        return (pxValue / getDisplayMetrics().density + 0.5f).toInt()
    }

    fun spToPx(spValue: Float): Int {
        // scaledDensity also includes the user's font-size setting, so the result grows with
        // larger system text.
        val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
        return (spValue * scaledDensity + 0.5f).toInt()
    }

    fun isAutoRotateOn(contentResolver: ContentResolver): Boolean {
        // A missing setting reads as 0, which counts as auto-rotate off.
        return Settings.System.getInt(
            contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            0
        ) == 1
    }

    fun wakeScreen(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        /*
         * PowerManager.ACQUIRE_CAUSES_WAKEUP（唤醒设备）
         * PowerManager.SCREEN_BRIGHT_WAKE_LOCK （唤醒屏幕）
         */
        val wakeLock = powerManager.newWakeLock(
            PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
            "iTime:alert"
        )
        // The 10000 ms timeout releases the wake lock by itself, since nothing here releases it.
        wakeLock.acquire(10000)
    }

    /*
     * 获取刘海屏区域
     */
    @SuppressLint("NewApi")
    fun getSafeAreaInsets(activity: Activity): Rect? {
        val safeInsets = Rect()
        // Below API 28 an empty all-zero Rect is returned rather than null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return safeInsets
        }
        val window: Window = activity.window
        val decorView: View = window.decorView
        val windowInsets = decorView.rootWindowInsets
        windowInsets?.displayCutout?.let {
            // Kotlin's indexed-set operator calls Rect.set(left, top, right, bottom), so the
            // assigned value becomes the bottom inset.
            safeInsets[it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight] =
                it.safeInsetBottom
        }
        return safeInsets
    }

    fun getSavedWindowRect(context: Context): Rect? {
        val rectJson = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("Quu7ooth", "")
        // A null or empty preference value yields null.
        rectJson?.also {
            if (it.isNotEmpty()) {
                // Uses the reified Gson.fromJson extension; malformed JSON makes Gson throw.
                return GsonUtil.getGson().fromJson<Rect>(it)
            }
        }
        return null
    }

    /**
     * As a member extension it can be called only inside ScreenUtils or a with(ScreenUtils) scope;
     * false maps to GONE, so the view also gives up its layout space.
     */
    fun Boolean.visibilityValue(): Int {
        return if (this) View.VISIBLE else View.GONE
    }
}
