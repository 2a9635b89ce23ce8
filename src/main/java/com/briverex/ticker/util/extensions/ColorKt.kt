/*
 * Replaces the alpha channel of a packed ARGB color int, keeping its red, green and blue values.
 */
package com.briverex.ticker.util.extensions

import android.graphics.Color
import androidx.annotation.IntRange

/**
 * 设置透明度
 * @param alpha [0,255]
 */
fun Int.withAlpha(@IntRange(from = 0, to = 255) alpha: Int): Int {
    return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}
