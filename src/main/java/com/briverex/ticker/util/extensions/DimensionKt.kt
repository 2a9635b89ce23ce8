/*
 * Small Int helpers: dp-to-pixel conversion with the system display density, alpha extraction, and
 * picking a random index.
 */
package com.briverex.ticker.util.extensions

import android.content.res.Resources
import android.graphics.Color
import java.util.Random
import kotlin.math.roundToInt

/**
 * dp转px
 */
fun Int.dpToPx() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * 获取透明度
 */
fun Int.alphaOf(): Int {
    return Color.alpha(this)
}

fun Int.randomIndex(): Int {
    // Throws IllegalArgumentException when the receiver is zero or negative.
    return Random().nextInt(this)
}
