/*
 * Slides ViewPager2 pages sideways and dims those away from centre for a card layout.
 */
package com.briverex.ticker.overlay

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.briverex.ticker.util.ScreenUtils
import kotlin.math.abs
import kotlin.math.max

class CardPageTransformer : ViewPager2.PageTransformer {
    private var pageSpacing = ScreenUtils.dpToPx(25F) //页面间距
    private var pageOffset = 0 //页面偏移

    override fun transformPage(page: View, position: Float) {
        // pageOffset stays 0, so with spacing s px a page at 0.5 moves by -(2s)(0.5) = -s.
        val offset = -(pageOffset + 2 * pageSpacing) * position
        when {
            // Pages beyond -1 get the opposite shift and keep their alpha.
            position < -1 -> {
                page.translationX = -offset
            }
            position <= 1 -> {
                // Alpha is 1 at position 1/7 and never below 0.7; at position 0 it is about 0.857,
                // at -1 it is 0.7.
                val alpha = max(
                    0.7f,
                    1 - abs(position - 1f / 7)
                )
                page.translationX = offset
                page.alpha = alpha
            }
            else -> { // (1,+Infinity]
                page.alpha = 0f
                page.translationX = offset
            }
        }
    }

}
