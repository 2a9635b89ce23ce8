/*
 * Integer layout codes in a source-only annotation's companion; the mini codes begin at 11.
 */
package com.briverex.ticker.bean.util

@Retention(AnnotationRetention.SOURCE)
annotation class LayoutType {
    companion object {
        const val NORMAL = 0
        const val BLUR = 1
        const val BANNER = 2
        const val MINI = 11
        const val MINI_TRANSPARENT = 12
    }
}
