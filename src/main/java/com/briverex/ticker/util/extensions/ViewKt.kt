/*
 * Shortcuts for setting a View's visibility and its layout width in pixels.
 */
package com.briverex.ticker.util.extensions

import android.view.View

/**
 * 原生view添加扩展方法
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setWidth(width: Int) {
    val layoutParams = this.layoutParams
    // Writing the params back through the setter makes the view lay out again; the view must
    // already have layout params, or this throws NullPointerException.
    layoutParams.width = width
    this.layoutParams = layoutParams
}
